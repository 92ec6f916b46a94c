/*
 * Sets up a shared Toolbar for many screens. Each init method finds the title and right-hand
 * TextViews inside the toolbar by id, sets their text, color, visibility or icons, and sends
 * navigation, title, right-text and menu clicks back to the implementer's callbacks. Implementers
 * supply toolBar and must define backClick; rightClick, titleClick and onMenuItemClick are
 * optional and do nothing by default. The methods change only what they touch, so a toolbar keeps
 * any colors, icons, menus and visibility left by its layout or by an earlier init call. Listeners
 * set by the latest call replace earlier ones.
 */
package com.velrovo.smjc.util

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.velrovo.smjc.R

/**
 * Mixed into a screen that owns a Toolbar; the default methods read toolBar on every call and keep
 * no state of their own.
 */
interface ToolBarManager {
    /**
     * Must contain child TextViews with ids tv_title and tv_right for the methods that touch them;
     * findViewById returns null for a missing id, and setting a property on that result then
     * throws a NullPointerException.
     */
    val toolBar: Toolbar
    /**
     * The only abstract callback; every init method below wires the navigation button to it, so
     * each implementer decides what back does.
     */
    fun backClick(view: View)
    /**
     * Receives clicks on tv_right only after an init method has attached the listener; the default
     * ignores them.
     */
    fun rightClick(view: View) {}
    /**
     * Gets the id of the tapped menu item from the listeners the init methods install; compare it
     * against ids from the menu resource those methods inflate.
     */
    fun onMenuItemClick(id: Int) {}
    /**
     * Called from the title listener in initTaskExecuteToolBar, initTaskStationToolBar and
     * initBaseToolBar, and in initCameraToolBar only when has is true.
     */
    fun titleClick(view: View) {}

    fun setRightEnable(isEnable: Boolean) {
        // A disabled TextView does not deliver clicks, so rightClick is not reached while this is
        // false; text and visibility are left unchanged.
        toolBar.findViewById<TextView>(R.id.tv_right).isEnabled = isEnable
    }

    /**
     * 发送验证码
     */
    fun initSendCodeToolBar() {
        // Clears the title so that text left by the layout or by an earlier call is not shown.
        toolBar.findViewById<TextView>(R.id.tv_title).text = ""
        // setNavigationOnClickListener replaces any earlier navigation listener, so the last init
        // call made on this toolbar decides which back handler runs.
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 忘记密码界面
     */
    fun initForgetPwdToolBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = ""
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 任务体验界面
     */
    fun initTaskExecuteToolBar(title: String) {
        toolBar.findViewById<TextView>(R.id.tv_title).text = title
        toolBar.setNavigationOnClickListener { backClick(it) }
        // Makes the title tappable; this listener replaces any title listener set before.
        toolBar.findViewById<TextView>(R.id.tv_title).setOnClickListener { titleClick(it) }
    }

    fun initRecoveryToolBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "回收站"
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 媒体参数列表
     */
    fun initMediaParamListToolBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "媒体参数配置"
        // inflateMenu adds to the toolbar's existing menu rather than replacing it, so calling
        // this method twice on the same toolbar shows the items twice.
        toolBar.inflateMenu(R.menu.menu_monitor_toolbar)
        toolBar.setNavigationOnClickListener { backClick(it) }
        toolBar.setOnMenuItemClickListener { it ->
            onMenuItemClick(it.itemId)
            // Returning true marks the menu event as handled, so it is not passed on to another
            // handler.
            return@setOnMenuItemClickListener true
        }
    }

    /**
     * 添加联系信息
     */
    fun initAddAddressToolBar(isShow: Boolean) {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "联系信息"
        toolBar.setNavigationOnClickListener { backClick(it) }
        // INVISIBLE hides the delete text but keeps its space in the layout; with isShow false the
        // listener below is still attached, but an invisible view does not receive taps.
        toolBar.findViewById<TextView>(R.id.tv_right).visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        toolBar.findViewById<TextView>(R.id.tv_right).text = "删除"
        toolBar.findViewById<TextView>(R.id.tv_right).setOnClickListener { rightClick(it) }
    }

    /**
     * 地址搜索
     */
    fun initAddressSearchToolBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "选择地址"
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 地址列表
     */
    fun initAddressListToolBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "地址选择"
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 地址选择城市
     */
    fun initAddressCitySelectToolBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "请选择城市"
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 摄像预览
     */
    fun initCameraPreviewToolBar(is_snap: Boolean) {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "相机预览"
        toolBar.findViewById<TextView>(R.id.tv_right).text = "上传"
        // The flag is inverted: is_snap true hides the upload action, and false shows it.
        toolBar.findViewById<TextView>(R.id.tv_right).visibility = if (is_snap) View.INVISIBLE else View.VISIBLE
        toolBar.findViewById<TextView>(R.id.tv_right).setTextColor(Color.parseColor("#3990FA"))
        // The four resource ids are start, top, end and bottom, and 0 means no drawable, so the
        // upload icon appears only before the text.
        toolBar.findViewById<TextView>(R.id.tv_right).setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_task_upload,
            0,
            0,
            0
        )
        toolBar.setNavigationOnClickListener { backClick(it) }
        toolBar.findViewById<TextView>(R.id.tv_right).setOnClickListener { rightClick(it) }
    }

    /**
     * 摄像头界面
     */
    fun initCameraToolBar(context: Context, title: String, has: Boolean = false) {
        toolBar.findViewById<TextView>(R.id.tv_title).text = title
        // The relative order is start, top, end, bottom, so with has true the down icon sits after
        // the title text; with has false all four slots are null and any earlier icon is removed.
        toolBar.findViewById<TextView>(R.id.tv_title).setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            if (has)
                context.resources.getDrawable(R.drawable.ic_camear_down) else null,
            null
        )
        // As with the other inflating methods, a repeated call appends the camera menu items
        // again.
        toolBar.inflateMenu(R.menu.menu_camera_toolbar)
        toolBar.setNavigationOnClickListener { backClick(it) }
        // The listener is attached in both cases but forwards to titleClick only when has is true,
        // so a title without the icon ignores taps.
        toolBar.findViewById<TextView>(R.id.tv_title).setOnClickListener { if (has) titleClick(it) }
        toolBar.setOnMenuItemClickListener { it ->
            onMenuItemClick(it.itemId)
            return@setOnMenuItemClickListener true
        }
    }

    /**
     * 签章
     */
    fun initSignatureTooBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "十目签章"
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 签章提交订单
     */
    fun initSignCreateOrderTooBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "提交订单"
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 编辑素材
     */
    fun initExamineConfigureToolBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "编辑素材"
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 创建公司
     */
    fun initCompanyBindToolBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "创建企业/组织"
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 空间扩容
     */
    fun initExpansionTooBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "空间扩容"
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 空间扩容订单提交
     */
    fun initExpansionCreateOrderTooBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "提交订单"
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 发票申请
     */
    fun initInvoiceApplyToolBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "发票申请"
        toolBar.findViewById<TextView>(R.id.tv_right).text = "开票说明"
        // Visibility is set explicitly rather than relying on the layout default, because other
        // methods here set tv_right to INVISIBLE or GONE.
        toolBar.findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        toolBar.findViewById<TextView>(R.id.tv_right).setTextColor(Color.parseColor("#3990FA"))
        toolBar.setNavigationOnClickListener { backClick(it) }
        toolBar.findViewById<TextView>(R.id.tv_right).setOnClickListener { rightClick(it) }
    }

    /**
     * 可执行任务
     */
    fun initTaskStationToolBar(title: String) {
        toolBar.findViewById<TextView>(R.id.tv_title).text = title
        toolBar.setNavigationOnClickListener { backClick(it) }
        toolBar.findViewById<TextView>(R.id.tv_title).setOnClickListener { titleClick(it) }
    }

    /**
     * 任务广告详情
     */
    fun initTaskAdvertDetailToolBar(title: String) {
        // Recolors the bar and swaps in the white back icon; these changes stay on this toolbar,
        // since no method here sets a different background or navigation icon.
        toolBar.setBackgroundColor(Color.parseColor("#3990FA"))
        toolBar.setNavigationIcon(R.drawable.ic_back_white)
        toolBar.inflateMenu(R.menu.menu_task_advert_toolbar)
        // Title color is set only by the white-styled methods, so methods that set only the title
        // text keep whichever color was applied last.
        toolBar.findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#ffffff"))
        toolBar.findViewById<TextView>(R.id.tv_title).text = title
        toolBar.setNavigationOnClickListener { backClick(it) }
        toolBar.setOnMenuItemClickListener { it ->
            onMenuItemClick(it.itemId)
            return@setOnMenuItemClickListener true
        }
    }

    /**
     * 任务收益列表
     */
    fun initTaskProfitListToolBar(title: String) {
        toolBar.findViewById<TextView>(R.id.tv_title).text = title
        toolBar.inflateMenu(R.menu.menu_task_toolbar)
        toolBar.setNavigationOnClickListener { backClick(it) }
        toolBar.setOnMenuItemClickListener { it ->
            onMenuItemClick(it.itemId)
            return@setOnMenuItemClickListener true
        }
    }

    /**
     * 我的监控
     */
    fun initMonitorListToolBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "我的监控"
        // Uses the same menu resource as initMediaParamListToolBar, so both screens report the
        // same item ids to onMenuItemClick.
        toolBar.inflateMenu(R.menu.menu_monitor_toolbar)
        toolBar.setNavigationOnClickListener { backClick(it) }
        toolBar.setOnMenuItemClickListener { it ->
            onMenuItemClick(it.itemId)
            return@setOnMenuItemClickListener true
        }
    }

    /**
     * 广告三方监测
     */
    fun initMonitorCarTooBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "广告三方监测"
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 提交订单
     */
    fun initMonitorCreateOrderTooBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "提交订单"
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 城市选择
     */
    fun initMonitorCitySelectTooBar(title: String) {
        // The title comes from the caller, and unlike initBaseToolBar no title listener is
        // attached.
        toolBar.findViewById<TextView>(R.id.tv_title).text = title
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 选择站点
     */
    fun initMonitorStationToolBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "选择站点"
        toolBar.findViewById<TextView>(R.id.tv_right).text = "保存"
        // Shown explicitly so that the save action appears even if an earlier call hid tv_right.
        toolBar.findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        toolBar.findViewById<TextView>(R.id.tv_right).setTextColor(Color.parseColor("#3990FA"))
        toolBar.setNavigationOnClickListener { backClick(it) }
        toolBar.findViewById<TextView>(R.id.tv_right).setOnClickListener { rightClick(it) }
    }

    /**
     * 监测设置
     */
    fun initMonitorSettingToolBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "监控设置"
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 网页
     */
    fun initWebViewToolBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = ""
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 设置
     */
    fun initSettingToolBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "设置"
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 品牌详情
     */
    fun initBrandDetailToolBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "十目监测"
        toolBar.setNavigationOnClickListener { backClick(it) }
        // No menu is inflated here, so the listener fires only for items the toolbar already has
        // from its layout or from an earlier inflateMenu call.
        toolBar.setOnMenuItemClickListener { it ->
            onMenuItemClick(it.itemId)
            return@setOnMenuItemClickListener true
        }
    }

    /**
     * 打包
     */
    fun initPackageToolBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "数据打包"
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 自定义打包
     */
    fun initPackageCustomToolBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "自定义参数"
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 报告列表
     */
    fun initReportListToolBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "市场报告"
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 报告下载
     */
    fun initReportDownToolBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "下载报告"
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 广告内容预审
     */
    fun initExamineCouponToolBar() {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "广告内容预审套餐"
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 所有草稿
     */
    fun initAllDraftToolBar() {
        // Only the title's color is set, not its text, so the text from the layout or from a
        // previous call stays.
        val tvTitle = toolBar.findViewById<TextView>(R.id.tv_title)
        tvTitle.setTextColor(Color.parseColor("#ffffff"))
        // tv_right's visibility is not changed here, so whether this text shows depends on its
        // current state.
        toolBar.findViewById<TextView>(R.id.tv_right).text = "删除过期数据"
        toolBar.findViewById<TextView>(R.id.tv_right).setTextColor(Color.parseColor("#ffffff"))
        toolBar.findViewById<TextView>(R.id.tv_right).setOnClickListener { rightClick(it) }
        toolBar.setBackgroundColor(Color.parseColor("#3990FA"))
        toolBar.setNavigationIcon(R.drawable.ic_back_white)
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 品牌相关
     */
    fun initMarketBrandDetailToolbar() {
        toolBar.setBackgroundColor(Color.parseColor("#3990FA"))
        toolBar.setNavigationIcon(R.drawable.ic_back_white)
        toolBar.setNavigationOnClickListener { backClick(it) }
        toolBar.findViewById<TextView>(R.id.tv_right).text = "问卷样例"
        // The right text gets its text, color and click listener but stays INVISIBLE, so
        // rightClick is not reached until something else makes it visible.
        toolBar.findViewById<TextView>(R.id.tv_right).visibility = View.INVISIBLE
        toolBar.findViewById<TextView>(R.id.tv_title).text = "品牌相关"
        toolBar.findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#ffffff"))
        toolBar.findViewById<TextView>(R.id.tv_right).setTextColor(Color.parseColor("#ffffff"))
        toolBar.findViewById<TextView>(R.id.tv_right).setOnClickListener { rightClick(it) }
    }

    /**
     * 市场购物车
     */
    fun initMarketCarToolbar() {
        // No background or navigation icon is set, so both stay as the layout or an earlier call
        // left them.
        toolBar.setNavigationOnClickListener { backClick(it) }
        toolBar.findViewById<TextView>(R.id.tv_right).text = "计价规则"
        toolBar.findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        toolBar.findViewById<TextView>(R.id.tv_title).text = "选择调研方式"
        toolBar.findViewById<TextView>(R.id.tv_right).setTextColor(Color.parseColor("#3990FA"))
        toolBar.findViewById<TextView>(R.id.tv_right).setOnClickListener { rightClick(it) }
    }

    /**
     * 我的模块
     */
    fun initMine(title: String) {
        // Same styling as initMainBaseToolBar plus a menu listener; no menu is inflated here, so
        // only items already present can reach onMenuItemClick.
        toolBar.setBackgroundColor(Color.parseColor("#3990FA"))
        toolBar.setNavigationIcon(R.drawable.ic_back_white)
        toolBar.findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#ffffff"))
        toolBar.findViewById<TextView>(R.id.tv_title).text = title
        toolBar.setNavigationOnClickListener { backClick(it) }
        toolBar.setOnMenuItemClickListener { it ->
            onMenuItemClick(it.itemId)
            return@setOnMenuItemClickListener true
        }
    }

    /**
     * 市场报告
     */
    fun initReportModuleTooBar() {
        // Leaves the title untouched and only hides tv_right while wiring back navigation.
        toolBar.findViewById<TextView>(R.id.tv_right).visibility = View.INVISIBLE
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 报告详情
     */
    fun initReportDetailToolBar() {
        // The title is fixed, and tv_right is not touched, so its state from the layout or an
        // earlier call remains.
        toolBar.findViewById<TextView>(R.id.tv_title).text = "报告详情"
        // Menu clicks are consumed without further handling
        toolBar.setOnMenuItemClickListener { it ->
            it.itemId
            return@setOnMenuItemClickListener true
        }
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * IM搜索
     */
    fun initIMSearchToolBar(title: String) {
        toolBar.findViewById<TextView>(R.id.tv_title).text = title
        // Hidden with INVISIBLE and no new right listener attached; a listener from an earlier
        // call remains, but an invisible view gets no taps.
        toolBar.findViewById<TextView>(R.id.tv_right).visibility = View.INVISIBLE
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 照片预览
     */
    fun initNewCameraPreviewToolBar(is_snap: Boolean) {
        toolBar.findViewById<TextView>(R.id.tv_title).text = "相机预览"
        // GONE removes tv_right from the layout entirely, unlike the INVISIBLE used elsewhere; the
        // listener below is attached but cannot be tapped while the view is gone.
        toolBar.findViewById<TextView>(R.id.tv_right).visibility = View.GONE
        toolBar.setNavigationOnClickListener { backClick(it) }
        toolBar.findViewById<TextView>(R.id.tv_right).setOnClickListener { rightClick(it) }
    }

    /**
     * 任务描述
     */
    fun initTaskDescriptionToolBar() {
        // Clears the title and applies the white-on-#3990FA style used by initMainBaseToolBar,
        // without a title listener.
        toolBar.findViewById<TextView>(R.id.tv_title).text = ""
        toolBar.findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#ffffff"))
        toolBar.setBackgroundColor(Color.parseColor("#3990FA"))
        toolBar.setNavigationIcon(R.drawable.ic_back_white)
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 在主界面使用的toolbar
     */
    fun initMainBaseToolBar(title: String) {
        // Styles the bar like initMine but installs no menu listener, so a menu listener from an
        // earlier call on this toolbar stays active.
        toolBar.setBackgroundColor(Color.parseColor("#3990FA"))
        toolBar.setNavigationIcon(R.drawable.ic_back_white)
        toolBar.findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#ffffff"))
        toolBar.findViewById<TextView>(R.id.tv_title).text = title
        toolBar.setNavigationOnClickListener { backClick(it) }
    }

    /**
     * 通用
     */
    fun initBaseToolBar(title: String) {
        // Generic setup that leaves colors, icons and tv_right as they are.
        toolBar.findViewById<TextView>(R.id.tv_title).text = title
        toolBar.setNavigationOnClickListener { backClick(it) }
        // Every title tap is forwarded to titleClick, whose default does nothing unless the
        // implementer overrides it.
        toolBar.findViewById<TextView>(R.id.tv_title).setOnClickListener { titleClick(it) }
    }
}
