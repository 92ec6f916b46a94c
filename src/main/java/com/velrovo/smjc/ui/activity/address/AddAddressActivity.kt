/*
 * Creates or edits one address held in a single AddressItem, which every handler reads and writes.
 * initData fills it from the "address" extra or starts a blank one. The company and phone text
 * callbacks then keep it in step and ask the presenter to recheck the save button, which the
 * presenter sets through setSaveEnable. The street address comes back as a result from
 * AddressSearchActivity. Save and delete go through the presenter, whose callbacks post EventBus
 * refresh events and close the screen.
 */
package com.velrovo.smjc.ui.activity.address

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.view.View
import androidx.appcompat.widget.Toolbar
import butterknife.OnClick
import butterknife.OnTextChanged
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.RequestCode
import com.velrovo.smjc.event.AddressEvent
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.itemmodel.PoiSearchItem
import com.velrovo.smjc.model.response.AddressItem
import com.velrovo.smjc.presenter.address.AddAddressPresenter
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.address.AddAddressView
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import kotlinx.android.synthetic.main.activity_add_address.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivityForResult

class AddAddressActivity : BaseActivity<AddAddressView, AddAddressPresenter>(), ToolBarManager, AddAddressView, OnDialogClickListener<Int> {

    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    /**
     * Assigned in initData; any handler that runs before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var addressItem: AddressItem
    /**
     * This activity is its own listener, so the dialog's buttons come back through onDialogClick.
     */
    private val deleteDialog by lazy { CommonTipsDialog<Int>(this, this) }

    override fun backClick(view: View) {
        finish()
    }

    override fun rightClick(view: View) {
        deleteDialog.setData("是否删除该地址？", "", -1, -1)
        deleteDialog.show()
    }
    override fun getLayoutId(): Int = R.layout.activity_add_address
    override fun createPresenter(): AddAddressPresenter = AddAddressPresenter()

    override fun init() {
        initImmersionBar(R.color.white)
        // True only when an existing address was passed in, so the toolbar is set up for editing
        // rather than adding.
        initAddAddressToolBar(intent.hasExtra("address"))
    }

    override fun initData() {
        if (intent.hasExtra("address")) {
            // The cast throws if the extra is not an AddressItem.
            addressItem = intent.getSerializableExtra("address") as AddressItem
            initAddress()
        } else {
            addressItem = AddressItem()
            // An a_id of 0 is what onSuccess uses to tell a new address from an edited one.
            addressItem.a_id = 0
            addressItem.is_default = 0
        }

    }

    private fun initAddress() {
        // Setting the company and phone fields fires their OnTextChanged handlers, which write the
        // same values back and run checkAddressEnable, so the save button reflects the loaded
        // data.
        edt_company.setText (Editable.Factory.getInstance().newEditable(addressItem.company_name))
        edt_link_phone.setText (Editable.Factory.getInstance().newEditable(addressItem.phone_mob))
        edt_link_name.setText (Editable.Factory.getInstance().newEditable(addressItem.name))
        // A gender of 0 selects female and any other value selects male; saving writes 1 for male
        // and 0 otherwise.
        rg_sex.check(if (addressItem.gender == 0) R.id.rd_female else R.id.rd_male)
        edt_link_mail.setText (Editable.Factory.getInstance().newEditable(addressItem.mail))
        tv_link_address.text = addressItem.address
        edt_building_num.setText (Editable.Factory.getInstance().newEditable(addressItem.address2))
        sw_message.setChecked(addressItem.is_default == 1)

    }

    @OnClick(R.id.et_link_address, R.id.tv_save)
    fun onClick(view: View) {
        when (view.id) {
            R.id.et_link_address -> {
                startActivityForResult<AddressSearchActivity>(RequestCode.TO_ADDRESS_SEARCH)

            }
            R.id.tv_save -> {

                // Name, gender, mail and the default flag are read from the views only here;
                // company and phone are already synced by the text callbacks, and the address
                // fields come from the search result.
                addressItem.name = edt_link_name.text.toString()
                addressItem.gender = if (rg_sex.checkedRadioButtonId == R.id.rd_male) 1 else 0
                addressItem.mail = edt_link_mail.text.toString()
                addressItem.is_default = if (sw_message.isChecked()) 1 else 0
                // Only the length is checked, so a 10-character entry shows a toast and nothing is
                // sent.
                if (addressItem.phone_mob.length == 11) {
                    mPresenter.saveEditAddress(addressItem)
                }else {
                    myToast("电话号码格式不正确")
                }

            }

        }

    }

    @OnTextChanged(value = [R.id.edt_company], callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    fun companyTextChanged(editable: Editable) {
        addressItem.company_name = editable.toString()
        mPresenter.checkAddressEnable(addressItem)

    }

    @OnTextChanged(value = [R.id.edt_link_phone], callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    fun linkTextChanged(editable: Editable) {
        addressItem.phone_mob = editable.toString()
        mPresenter.checkAddressEnable(addressItem)

    }


    override fun onSuccess(msg: String) {
        // The list refresh is posted on every save; the edit event follows only for existing
        // addresses and carries id, company and phone so listeners can update that entry.
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_ADDRESS_REFRESH))
        if (addressItem.a_id != 0) {
            EventBus.getDefault().post(AddressEvent(AddressEvent.ADDRESS_REFRESH_EDIT, addressItem.a_id, addressItem.company_name, addressItem.phone_mob))

        }
        myToast(msg)
        finish()
    }

    override fun deleteSuccess(msg: String) {
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_ADDRESS_REFRESH))
        // The remove event carries id 0 and empty strings, so its payload does not say which
        // address was removed.
        EventBus.getDefault().post(AddressEvent(AddressEvent.ADDRESS_REMOVE, 0, "", ""))
        myToast(msg)
        finish()
    }


    override fun onFailed(error: String) {
        myToast(error)
    }

    override fun onRefreshToken() {
        login(0)
    }

    override fun toast(msg: String) {
        myToast(msg)
    }

    override fun setSaveEnable(isEnable: Boolean) {
        tv_save.isEnabled = isEnable
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // TO_ADDRESS_SEARCH matches the request code used when opening AddressSearchActivity; a cancelled or
        // empty result leaves the address unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.TO_ADDRESS_SEARCH) {
            if (data != null) {
                val address = data.getParcelableExtra<PoiSearchItem>("poiSearchItem")
                // The result must carry poiSearchItem; the !! throws if it is absent.
                addressItem.address = address!!.title
                addressItem.address2 = address.address
                addressItem.area = address.area
                // Falls back to 0 when the result has no region_id.
                addressItem.region_id = data.getIntExtra("region_id", 0)
                tv_link_address.text = address.title
                edt_building_num.setText (Editable.Factory.getInstance().newEditable(address.address))
            }
        }
    }

    override fun onDialogClick(type: String, data: Int?, position: Int) {
        // Only a "confirm" click deletes; the default flag is sent together with the id.
        if (type == "confirm") {
            val a_id = addressItem.a_id
            mPresenter.deleteAddress(a_id, addressItem.is_default)
        }

    }

}
