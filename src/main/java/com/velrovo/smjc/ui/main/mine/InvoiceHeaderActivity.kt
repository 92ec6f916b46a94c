/*
 * Lets the user edit an invoice header (company or personal) and send it to the presenter.
 * initData loads the record passed under "detail", or a new blank one, into the form. A radio
 * group shows the tax-number and bank sections only for the company type. On apply, onClick copies
 * every field back into the same record, checks the required fields and calls the presenter. Its
 * success callback returns that record as the activity result.
 */
package com.velrovo.smjc.ui.main.mine

import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup

import androidx.appcompat.widget.Toolbar

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.model.response.InvoiceHeaderInfo
import com.velrovo.smjc.presenter.invoice.InvoiceHeaderPresenter
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.invoice.InvoiceHeaderView
import com.velrovo.smjc.widget.views.ClearEditTextView

/**
 *发票抬头
 */
class InvoiceHeaderActivity : BaseActivity<InvoiceHeaderView, InvoiceHeaderPresenter>(), ToolBarManager, InvoiceHeaderView {

    /**
     * Set only in initData; onClick and onCreateHeaderSuccess read it, so initData must run before
     * either.
     */
    private lateinit var invoiceInfo: InvoiceHeaderInfo

    override val toolBar: Toolbar by lazy {findViewById<Toolbar>(R.id.tb_base)}

    override fun backClick(view: View) {
        finish()
    }

    override fun createPresenter(): InvoiceHeaderPresenter {
        return InvoiceHeaderPresenter()
    }

    override fun init() {
        initImmersionBar()
        initBaseToolBar("发票抬头")

        findViewById<RadioGroup>(R.id.rg_invoice).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_company -> {
                    setCompanyPerson(false)
                }
                R.id.rb_person -> {
                    setCompanyPerson(true)
                }
            }
        }
    }

    override fun initData() {
        //注册信息对象
        invoiceInfo = if (intent.hasExtra("detail")) {
            // The !! throws if the "detail" key is present but holds null or no parcelable record.
            intent.getParcelableExtra("detail")!!
        } else {
            InvoiceHeaderInfo()
        }
        // bill_type 1 means company; any other value, 2 included, selects the person button.
        findViewById<RadioGroup>(R.id.rg_invoice).check(if (invoiceInfo.bill_type == 1) R.id.rb_company else R.id.rb_person)
        // Called directly because RadioGroup.check does not fire the listener when that button is
        // already checked, which would leave the sections at their layout default.
        setCompanyPerson(invoiceInfo.bill_type != 1)
        findViewById<ClearEditTextView>(R.id.edt_invoice_name).setText(Editable.Factory.getInstance().newEditable(invoiceInfo.bill_name))
        findViewById<ClearEditTextView>(R.id.edt_invoice_num).setText(Editable.Factory.getInstance().newEditable(invoiceInfo.bill_identifier))
        findViewById<ClearEditTextView>(R.id.edt_bank_name).setText(Editable.Factory.getInstance().newEditable(invoiceInfo.reg_bank))
        findViewById<ClearEditTextView>(R.id.edt_bank_number).setText(Editable.Factory.getInstance().newEditable(invoiceInfo.reg_account))
        findViewById<ClearEditTextView>(R.id.edt_company_address).setText(Editable.Factory.getInstance().newEditable(invoiceInfo.reg_address))
        findViewById<ClearEditTextView>(R.id.edt_company_phone).setText(Editable.Factory.getInstance().newEditable(invoiceInfo.reg_phone))
    }

    /**
     * The person type hides the tax-number row and the bank block; the company type shows them.
     * Field contents are kept either way.
     */
    private fun setCompanyPerson(isPerson: Boolean) {
        if (isPerson) {
            findViewById<LinearLayout>(R.id.layout_bill_number).visibility = View.GONE
            findViewById<View>(R.id.layout_bank_info).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.layout_bill_number).visibility = View.VISIBLE
            findViewById<View>(R.id.layout_bank_info).visibility = View.VISIBLE
        }
    }

    @OnClick(R.id.tv_apply)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_apply -> {
                // Hidden company fields are still read, so a person header is saved with whatever
                // text they hold.
                invoiceInfo.bill_identifier = findViewById<ClearEditTextView>(R.id.edt_invoice_num).text.toString()
                invoiceInfo.bill_name = findViewById<ClearEditTextView>(R.id.edt_invoice_name).text.toString()
                // Company becomes 1 and anything else becomes 2, the inverse of the mapping in
                // initData.
                invoiceInfo.bill_type = if (findViewById<RadioGroup>(R.id.rg_invoice).checkedRadioButtonId == R.id.rb_company) 1 else 2
                invoiceInfo.reg_bank = findViewById<ClearEditTextView>(R.id.edt_bank_name).text.toString()
                invoiceInfo.reg_account = findViewById<ClearEditTextView>(R.id.edt_bank_number).text.toString()
                invoiceInfo.reg_address = findViewById<ClearEditTextView>(R.id.edt_company_address).text.toString()
                invoiceInfo.reg_phone = findViewById<ClearEditTextView>(R.id.edt_company_phone).text.toString()
                // Both types need a name; only the company type (1) also needs a tax number. Bank,
                // address and phone are never checked.
                if (invoiceInfo.bill_name.isEmpty()) {
                    myToast("请完善信息")
                } else {
                    if (invoiceInfo.bill_type == 1) {
                        if (invoiceInfo.bill_identifier.isEmpty()) {
                            myToast("请完善信息")
                            return
                        }
                    }
                    // The result arrives asynchronously through onCreateHeaderSuccess; no change
                    // to the screen happens here.
                    mPresenter.createInvoiceHeader(invoiceInfo)
                }
            }
        }
    }

    /**
     * The new id iid is not used; the caller gets back the edited record under the same "detail"
     * key it was read from.
     */
    override fun onCreateHeaderSuccess(iid: Int) {
        val data = Intent()
        data.putExtra("detail", invoiceInfo)
        setResultAndFinish(data)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_invoice_header
    }

}
