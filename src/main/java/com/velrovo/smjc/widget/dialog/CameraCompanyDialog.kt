/*
 * Shows company search results in a list where each company row holds its own nested list of
 * packages. Tapping a package sends "company", that company and the package index to the listener,
 * then closes the dialog. Searches go through HttpUtils.getCompanySearchData, started either by
 * typing in the search box or by the updateData methods. The keyword and package_name fields are
 * read by both inner adapters when rows bind, so they decide which text is highlighted.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.adapter.itemdivider.SpaceItemDecoration
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.extension.dispatchDefault
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KCompanyInfo
import com.velrovo.smjc.model.response.KCompanySearchModel
import com.velrovo.smjc.model.response.KPackageInfo
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.TextColorUtil
import com.velrovo.smjc.widget.views.MaxHeightRecyclerView
import com.jakewharton.rxbinding2.widget.RxTextView
import java.util.concurrent.TimeUnit

class CameraCompanyDialog(context: Context,
                          val listener: OnDialogClickListener<Any>) :
  BaseDialog(context, R.style.DialogCameraTheme) {

  override fun getLayoutId(): Int =
      R.layout.dialog_camera_company

  /**
   * Created in initView, and every search result is written into it, so no search may finish
   * before initView has run.
   */
  private lateinit var companyAdapter: BaseAdapter<KCompanyInfo>
  /**
   * Public term that is highlighted in company names and compared with each store name to pick the
   * package highlight colour.
   */
  var keyword: String = ""
  private var package_name: String = ""


  override fun initView() {
    findViewById<MaxHeightRecyclerView>(R.id.rlv_list).layoutManager = LinearLayoutManager(getContext())
    findViewById<MaxHeightRecyclerView>(R.id.rlv_list).addItemDecoration(RecycleViewDevider(getContext()))
    companyAdapter = CompanyListAdapter(getContext())
    findViewById<MaxHeightRecyclerView>(R.id.rlv_list).adapter = companyAdapter
    companyAdapter.setOnItemClickListener(object : OnItemClickListener<KCompanyInfo>{
      override fun onItemClick(view: View, item: KCompanyInfo, position: Int) {
      }
    })

    // search once the user has typed something, ignoring events during the first second
    RxTextView.afterTextChangeEvents(findViewById<AppCompatEditText>(R.id.edt_search)).skip(1, TimeUnit.SECONDS)
      .dispatchDefault().subscribe{
        // Empty text is ignored, so clearing the box leaves the previous results on screen.
        if (it.view().text.isNotEmpty()) {
          searchByKeyWord(it.view().text.toString())
        }
      }

  }

  /**
   * Results replace the whole company list on success, and an error message is shown as a toast.
   */
  private fun searchByKeyWord(keyword: String) {
    HttpUtils.getCompanySearchData(
      1, keyword,
      object : ResponseListener<KCompanySearchModel> {
        override fun onSuccess(data: KCompanySearchModel, msg: String) {
          // The keyword is only overwritten for a non-empty term, so the searches with "" from
          // updateData keep the keyword they just set for highlighting.
          if (keyword.isNotEmpty()){
            this@CameraCompanyDialog.keyword = keyword
          }

            companyAdapter.setData(data.list)


        }

        override fun onError(error: String) {
          Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show()

        }

        override fun onTokenRefresh() {

        }

      })

  }

  /**
   * Works like updateData with a package name, but also raises the list's height cap to the full
   * screen height.
   */
  fun updateDatachildren(keyword: String, package_name: String) {
    this.keyword = keyword
    this.package_name = package_name
    searchByKeyWord("")
    findViewById<MaxHeightRecyclerView>(R.id.rlv_list).setMaxHeight(ScreenUtils.getScreenHeight())
  }

  fun updateData(keyword: String, package_name: String){
    this.keyword = keyword
    this.package_name = package_name
    searchByKeyWord("")
  }

  /**
   * Sets only the keyword, so package_name keeps its previous value for package highlighting.
   */
  fun updateData(keyword: String, type: Int) {
    this.keyword = keyword
    searchByKeyWord("")
    findViewById<MaxHeightRecyclerView>(R.id.rlv_list).setMaxHeight(ScreenUtils.getScreenHeight())
  }

  /**
   * Pins the window to the top, y pixels down, with no dimming. Its width is p times
   * DensityUtil.getWidth, and its height runs from y to height, so y = 200 and height = 1920 give
   * 1720. The back icon is also shown so that it can close the dialog.
   */
  fun showAtLocation(p: Double,y: Int,height: Int) {
    findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
    findViewById<ImageView>(R.id.iv_back).setOnClickListener {dismiss()  }
    // window is nullable; without a window the attribute changes are skipped, but show() still
    // runs.
    val params = window?.attributes
    params?.x = 0
    params?.y = y
    params?.gravity = Gravity.TOP
    params?.dimAmount = 0f
    params?.width = (DensityUtil.getWidth(context) * p).toInt()
    params?.height = height-y
    window?.attributes = params
    show()
  }

  /**
   * Binds one company row: the first match of keyword in the store name is shown in blue, and the
   * packages appear below in a nested list.
   */
  inner class CompanyListAdapter constructor(context: Context) :
    BaseAdapter<KCompanyInfo>(context) {

    override fun getLayoutId(): Int {
      return R.layout.layout_camera_company_item
    }

    override fun onBindItemHolder(
        holder: BaseViewHolder,
        item: KCompanyInfo,
        position: Int
    ) {
      holder.itemView.findViewById<TextView>(R.id.tv_company_name)
        .text = TextColorUtil.matcherSearchFirstText(Color.parseColor("#3990FA"), item.store_name, keyword)
      holder.itemView.findViewById<RecyclerView>(R.id.package_list).layoutManager =
        LinearLayoutManager(getContext())

      // Holders are recycled, so the spacing decoration is added only once; adding it on every
      // bind would make the gaps pile up.
      if (holder.itemView.findViewById<RecyclerView>(R.id.package_list).itemDecorationCount == 0){
        holder.itemView.findViewById<RecyclerView>(R.id.package_list)
          .addItemDecoration(SpaceItemDecoration(0,DensityUtil.dp2px(10f).toInt(),false))
      }

      // Each bind builds a fresh package adapter from this company's package_list.
      holder.itemView.findViewById<RecyclerView>(R.id.package_list).adapter =
        PackageListAdapter(item,item.store_name)

    }
  }

  /**
   * Lists one company's packages and keeps companyItem so that a click can report the company the
   * package belongs to.
   */
  inner class PackageListAdapter constructor(private val companyItem: KCompanyInfo,val store_name: String) :
    BaseAdapter<KPackageInfo>(companyItem.package_list) {
    override fun getLayoutId(): Int {
      return R.layout.layout_camera_package_item
    }

    override fun onBindItemHolder(
        holder: BaseViewHolder,
        item: KPackageInfo,
        position: Int
    ) {
      // Package names highlight the dialog's package_name. The highlight is blue only when the
      // current keyword equals this store name exactly, and gray otherwise.
      if (keyword == store_name){
        holder.itemView.findViewById<TextView>(R.id.tv_package_name).text = TextColorUtil.matcherSearchFirstText(Color.parseColor("#3990FA"), item.package_name, package_name)
      }else{
        holder.itemView.findViewById<TextView>(R.id.tv_package_name).text = TextColorUtil.matcherSearchFirstText(Color.parseColor("#999999"), item.package_name, package_name)
      }
      // A null or empty smzh_share gives ic_package_c as the start icon; any other value gives
      // icon_qiyeshujubao.
      holder.itemView.findViewById<TextView>(R.id.tv_package_name).setCompoundDrawablesRelativeWithIntrinsicBounds(if (item.smzh_share.isNullOrEmpty()) R.drawable.ic_package_c else R.drawable.icon_qiyeshujubao, 0, 0, 0)
    }

    override fun onBindListener(
      holder: BaseViewHolder,
      item: KPackageInfo,
      position: Int
    ) {
      // position is the index in this company's package list, not the company's place in the outer
      // list.
      holder.itemView.setOnClickListener {
        listener.onDialogClick("company", companyItem, position)
        this@CameraCompanyDialog.dismiss()
      }
    }

  }
}
