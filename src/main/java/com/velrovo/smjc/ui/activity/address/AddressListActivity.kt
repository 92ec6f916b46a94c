/*
 * Shows the user's saved addresses in a list, marks the one whose id arrived in the "a_id" extra,
 * and lets the user edit a row, add an address or pick one to send back. init sets up the toolbar
 * and list, while initData reads the selected id and asks the presenter to load the list. The
 * presenter answers through onSuccess, onFailed or onRefreshToken. The list is reloaded after a
 * re-login made with code 10 and whenever an address-refresh event arrives.
 */
package com.velrovo.smjc.ui.activity.address

import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.AddressListAdapter
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.AddressItem
import com.velrovo.smjc.model.response.AddressListModel
import com.velrovo.smjc.presenter.address.AddressListPresenter
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.address.AddressListView

import kotlinx.android.synthetic.main.activity_address_list.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class AddressListActivity : BaseActivity<AddressListView, AddressListPresenter>(), ToolBarManager,
    AddressListView {
    /**
     * Resolved lazily, on first access, rather than when the activity object is built.
     */
    override val toolBar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.rtb_address_list_title)
    }

    override fun backClick(view: View) {
        finish()
    }

    override fun createPresenter(): AddressListPresenter = AddressListPresenter()
    override fun getLayoutId(): Int = R.layout.activity_address_list

    override fun init() {
        initImmersionBar(R.color.white)
        initAddressListToolBar()
        initAdapter()

    }

    private val addressAdapter  by lazy {
        AddressListAdapter()
    }

    private fun initAdapter() {
        rlv_address.layoutManager = LinearLayoutManager(this)
        rlv_address.addItemDecoration(
            RecycleViewDevider(
                this, 0, 1, Color.parseColor("#f0f0f0")
            )
        )
        rlv_address.adapter=addressAdapter
        // One listener serves both the edit icon and the row itself, told apart by the clicked
        // view's id.
        addressAdapter.setOnItemClickListener(object : OnItemClickListener<AddressItem> {
            override fun onItemClick(view: View, item: AddressItem, position: Int) {
                if (view.id == R.id.iv_edit) {
                    // Opens the edit screen with the tapped item passed under the "address" extra.
                    startActivity<AddAddressActivity>("address" to item)
                } else {
                    // When launched with a "from_page" extra, tapping a row does nothing;
                    // otherwise the tapped address is returned to the caller and this screen
                    // closes.
                    if (!intent.hasExtra("from_page")) {
                        // This local intent shadows the activity's own intent and carries the
                        // chosen item back under the "company" key.
                        val intent = Intent()
                        intent.putExtra("company", item)
                        setResultAndFinish(intent)
                    }
                }
            }
        })
    }

    /**
     * Stays 0 when the caller passes no "a_id" extra.
     */
    private var aID = 0 //选中的地址ID
    override fun initData() {
        aID = intent.getIntExtra("a_id", 0)
        mPresenter.getAddressList()
    }

    override fun onSuccess(data: AddressListModel, msg: String) {
        // Only the item whose a_id equals aID gets is_select 1; for example, with aID 5 and items
        // 3 and 5, the flags become 0 and 1.
        for (addressItem in data.list) {
            addressItem.is_select = if (addressItem.a_id == aID) 1 else 0
        }
        addressAdapter.setData(data.list)
    }

    override fun onFailed(error: String) {
        myToast(error)
    }


    /**
     * The code 10 passed to login is what onLogin checks before reloading the addresses.
     */
    override fun onRefreshToken() {
        //token失效，重新登录
        login(10)
    }

    override fun onLogin(code: Int) {
        // Any other login code is ignored here.
        if (code == 10) {
            //重新获取地址
            mPresenter.getAddressList()
        }
    }
    @Subscribe
    fun onMessageEvent(event: BaseEvent) {
        // Event code EVENT_ADDRESS_REFRESH triggers a reload so the list reflects changes made elsewhere.
        if (event.eventCode == BaseEvent.EVENT_ADDRESS_REFRESH) {
            //更新地址信息
            mPresenter.getAddressList()
        }
    }

    @OnClick(R.id.layout_add)
    fun onClick(view: View) {
        if (view.id == R.id.layout_add) {
            // Opens the same screen as editing, but with no extra, to create a new address.
            startActivity<AddAddressActivity>()
        }
    }
}
