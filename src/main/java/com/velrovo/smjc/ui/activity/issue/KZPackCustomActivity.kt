/*
 * Loads a CustomItem passed in the intent, or a new empty one, into key and value edit fields. On
 * confirm it writes both fields back into that same object. The item is then returned as the
 * activity result, together with the caller's type and position extras echoed back unchanged.
 * Confirm stays enabled only while the key field has text.
 */
package com.velrovo.smjc.ui.activity.issue

import android.content.Intent
import android.text.Editable
import android.view.View
import androidx.appcompat.widget.Toolbar
import butterknife.OnClick
import butterknife.OnTextChanged
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.model.response.CustomItem
import com.velrovo.smjc.presenter.issue.KZPackCustomPresenter
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.issue.KZPackCustomView
import kotlinx.android.synthetic.main.activity_kzpackage_custom.*

/**
 * Edits a custom key/value item and returns it to the caller.
 */
class KZPackCustomActivity : BaseActivity<KZPackCustomView, KZPackCustomPresenter>(),
    ToolBarManager {
    private var typeFrom: Int = 0
    private lateinit var customItem: CustomItem

    @OnTextChanged(R.id.edt_custom_key)
    fun afterTextChanged(editable: Editable) {
        // Runs on each edit of the key field, so confirm is disabled whenever the key is emptied.
        tv_confirm.isEnabled = edt_custom_key.text!!.isNotEmpty()
    }

    override val toolBar: Toolbar by lazy { toolbar_kzpack_custom }

    override fun backClick(view: View) {
        finish()
    }

    override fun createPresenter(): KZPackCustomPresenter {
        return KZPackCustomPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_kzpackage_custom
    }

    override fun init() {
        initImmersionBar()
        initPackageCustomToolBar()
    }

    override fun initData() {
        // A missing type extra falls back to 0, and that value is what gets returned.
        typeFrom = intent.getIntExtra("type",0)
        // Without a custom extra a fresh CustomItem is edited, so the result always carries an
        // item.
        customItem = if (intent.hasExtra("custom")) { intent.getSerializableExtra("custom") as CustomItem } else { CustomItem() }
        edt_custom_key.text = Editable.Factory.getInstance().newEditable(customItem.name)
        edt_custom_value.text = Editable.Factory.getInstance().newEditable(customItem.value)
    }

    @OnClick(value = [R.id.tv_confirm])
    fun onClick(view: View) {

        when (view.id) {
            R.id.tv_confirm -> {
                val intent = Intent()

                // The edited text overwrites the fields of the loaded item instead of building a
                // new one.
                customItem.name = edt_custom_key.text.toString()
                customItem.value = edt_custom_value.text.toString()

                intent.putExtra("custom",customItem)
                // getIntent() is called explicitly because the local intent shadows the activity's
                // intent property, and the position defaults to 0 when absent.
                intent.putExtra("position",getIntent().getIntExtra("position",0))
                intent.putExtra("type",typeFrom)

                setResultAndFinish(intent)
            }
        }

    }

}
