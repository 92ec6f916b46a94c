/*
 * Lets the user fill in and submit an invoice request for an order whose price and id arrive as
 * intent extras. The user can pick a saved invoice header from a dialog, or create or edit one in
 * InvoiceHeaderActivity, and either way the header's fields are copied into the form. Choosing
 * company or person shows or hides the tax and bank sections. On commit the form becomes an
 * InvoiceRequest, which is checked locally and passed to the presenter; onSuccess then posts a
 * refresh event and closes the screen.
 */
package com.velrovo.smjc.ui.main.mine

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.view.View

import androidx.appcompat.widget.Toolbar

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.RequestCode
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.request.InvoiceRequest
import com.velrovo.smjc.model.response.InvoiceHeaderInfo
import com.velrovo.smjc.presenter.invoice.IssueInvoicePresenter
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.invoice.IssueInvoiceView
import com.velrovo.smjc.widget.dialog.CommonDescriptionDialog
import com.velrovo.smjc.widget.dialog.InvoiceHeaderDialog

import kotlinx.android.synthetic.main.activity_issu_invoice.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivityForResult

class IssueInvoiceActivity: BaseActivity<IssueInvoiceView, IssueInvoicePresenter>(), ToolBarManager,IssueInvoiceView,
    OnDialogClickListener<InvoiceHeaderInfo> {

    /**
     * Built on first use with this activity as its click listener, so picks in the dialog come
     * back through onDialogClick.
     */
    private val invoiceDialog by lazy { InvoiceHeaderDialog(this, this) }

    /**
     * Built once, on the first right toolbar click, with the invoice description string from
     * resources as its body.
     */
    private val invoiceDescDialog by lazy{
        CommonDescriptionDialog(this).apply {
            val desc = resources.getString(R.string.str_invoice_des)
            this.setTextContent("开票说明",desc)
        }
    }

    override val toolBar by lazy { findViewById<Toolbar>(R.id.toolbar) }

    /**
     * Stays 0 until a header is selected or returned, and is sent as ii_id on commit.
     */
    private var invoiceId = 0

    override fun backClick(view: View) {
        finish()
    }

    override fun rightClick(view: View) {
        invoiceDescDialog.show()
    }

    override fun createPresenter(): IssueInvoicePresenter {
        return IssueInvoicePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_issu_invoice
    }

    override fun init() {
        initImmersionBar()
        initInvoiceApplyToolBar()
        initListener()
    }

    private fun initListener(){
        // Fires whenever the checked button changes, including programmatic check() calls from the
        // header fill code.
        rg_invoice.setOnCheckedChangeListener { radioGroup, i ->
            when(i){
                R.id.rb_company -> setCompanyPerson(false)
                R.id.rb_person -> setCompanyPerson(true)
            }
        }
    }

    override fun initData() {
        // A missing extra defaults to 0.0 and shows as "0.0元"; commit reads the extra again rather
        // than this label.
        val price = intent.getDoubleExtra("invoice_price",0.0)
        tv_price.text = "${price}元"
    }

    // A personal invoice hides the tax number and bank details
    private fun setCompanyPerson(is_person: Boolean){
        if(is_person){
            layout_bill_number.visibility = View.GONE
            layout_more.visibility = View.GONE
            layout_bank_info.visibility = View.GONE
        }else {
            layout_bill_number.visibility = View.VISIBLE
            layout_more.visibility = View.VISIBLE
            layout_bank_info.visibility = View.VISIBLE

            // The up arrow matches the bank section just made visible; the person branch leaves
            // the arrow unchanged.
            tv_switch.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,resources.getDrawable(R.drawable.ic_jb_up,null),null)
        }
    }

    @OnClick(R.id.tv_invoice_name,R.id.tv_switch,R.id.tv_commit)
    fun onClick(view: View){
        when(view.id){
            R.id.tv_invoice_name ->{
                mPresenter.getInvoiceHeader()
            }
            R.id.tv_switch ->{
                // The icon is picked from the visibility before the toggle below: a visible
                // section gets the down arrow and is then hidden, so down means collapsed.
                tv_switch.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,
                    if(layout_bank_info.visibility == View.VISIBLE) resources.getDrawable(R.drawable.ic_jb_down,null)
                        else resources.getDrawable(R.drawable.ic_jb_up,null),null)
                layout_bank_info.visibility = if(layout_bank_info.visibility == View.GONE) View.VISIBLE else View.GONE
            }
            R.id.tv_commit -> {
                val invoiceRequest = InvoiceRequest()
                invoiceRequest.ii_id = invoiceId
                invoiceRequest.bill_name = tv_invoice_name.text.toString()
                invoiceRequest.bill_identifier = edt_invoice_num.text.toString()
                // 1 means company and 2 means person; this drives the tax number check below.
                invoiceRequest.bill_type = if(rg_invoice.checkedRadioButtonId == R.id.rb_company) 1 else 2
                invoiceRequest.reg_bank = edt_bank_name.text.toString()
                invoiceRequest.reg_account = edt_bank_number.text.toString()
                invoiceRequest.reg_address = edt_company_address.text.toString()
                invoiceRequest.reg_phone = edt_company_phone.text.toString()
                invoiceRequest.mail = edt_email.text.toString()
                invoiceRequest.remark = edt_remark.text.toString()
                invoiceRequest.price = intent.getDoubleExtra("invoice_price",0.0)
                // Kotlin's toString() on a null extra yields the text "null", so a missing
                // order_id becomes that string.
                invoiceRequest.order_id = intent.getStringExtra("order_id").toString()

                // Name and email are required for both types; the tax number is required only for
                // a company, so a person request with an empty tax number passes.
                if(invoiceRequest.bill_name.isEmpty() || invoiceRequest.mail.isEmpty()) {
                    this.myToast("请完善信息")
                    return
                }
                if(invoiceRequest.bill_type == 1 && invoiceRequest.bill_identifier.isEmpty()) {
                    this.myToast("请完善信息")
                    return
                }
                // The outcome comes back through onSuccess or onFailed.
                mPresenter.createInvoice(invoiceRequest)

            }
        }
    }

    /**
     * "select" copies the header into the form, "add" opens the editor with no extras, and
     * "update" opens it with the header under "detail".
     */
    override fun onDialogClick(type: String, data: InvoiceHeaderInfo?, position: Int) {
        when(type){
            "select" ->{
                data?.let {
                    invoiceId = data.ii_id
                    // check() raises no change event when that button is already checked, so
                    // setCompanyPerson is also called directly to keep the layout in sync.
                    rg_invoice.check(if(data.bill_type == 1) R.id.rb_company else R.id.rb_person)
                    setCompanyPerson(data.bill_type != 1)
                    // These text setters take an Editable, so each string is wrapped through
                    // Editable.Factory.
                    tv_invoice_name.text = Editable.Factory.getInstance().newEditable(data.bill_name)
                    edt_invoice_num.text = Editable.Factory.getInstance().newEditable(data.bill_identifier)
                    edt_bank_name.text = Editable.Factory.getInstance().newEditable(data.reg_bank)
                    edt_bank_number.text = Editable.Factory.getInstance().newEditable(data.reg_account)
                    edt_company_address.text = Editable.Factory.getInstance().newEditable(data.reg_address)
                    edt_company_phone.text = Editable.Factory.getInstance().newEditable(data.reg_phone)
                }
            }
            "add" ->{
                startActivityForResult<InvoiceHeaderActivity>(RequestCode.TO_INVOICE_HEADER)
            }
            "update" ->{
                startActivityForResult<InvoiceHeaderActivity>(RequestCode.TO_INVOICE_HEADER,
                    "detail" to data
                )
            }
        }
    }

    override fun onFailed(error: String) {

    }

    override fun onSuccess(msg: String) {
        // Event EVENT_INVOCIE_REFRESH is posted before finish() so subscribers are notified once the invoice is
        // created.
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_INVOCIE_REFRESH))
        finish()
    }

    /**
     * Answers getInvoiceHeader from the name click: the list is loaded into the dialog before it
     * is shown.
     */
    override fun onHeaderList(data: List<InvoiceHeaderInfo>) {
        invoiceDialog.setHeaderData(data)
        invoiceDialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK && data != null){
            if(requestCode == RequestCode.TO_INVOICE_HEADER){
                // Both "add" and "update" return through request code TO_INVOICE_HEADER, and the result must
                // carry a "detail" parcel or this throws.
                val headerInfo = data.getParcelableExtra<InvoiceHeaderInfo>("detail")!!
                // Fills the form in the same way as the "select" branch of onDialogClick.
                invoiceId = headerInfo.ii_id
                rg_invoice.check(if(headerInfo.bill_type == 1) R.id.rb_company else R.id.rb_person)
                setCompanyPerson(headerInfo.bill_type != 1)
                tv_invoice_name.text = Editable.Factory.getInstance().newEditable(headerInfo.bill_name)
                edt_invoice_num.text = Editable.Factory.getInstance().newEditable(headerInfo.bill_identifier)
                edt_bank_name.text = Editable.Factory.getInstance().newEditable(headerInfo.reg_bank)
                edt_bank_number.text = Editable.Factory.getInstance().newEditable(headerInfo.reg_account)
                edt_company_address.text = Editable.Factory.getInstance().newEditable(headerInfo.reg_address)
                edt_company_phone.text = Editable.Factory.getInstance().newEditable(headerInfo.reg_phone)
            }
        }
    }
}
