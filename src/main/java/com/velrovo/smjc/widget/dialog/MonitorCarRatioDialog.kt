/*
 * Shows a full-width dialog at the bottom of the screen for choosing how often a car is monitored.
 * A radio group picks single monitoring (type 0) or repeated monitoring (type 1), a list built
 * from R.array.array_ratio picks the repeat interval, and a picker fills tv_time with either one
 * date or a start~end range. The radio, list, edit-text and picker callbacks all overwrite the
 * shared fields type and num, so whichever fired last decides the count shown in tv_num. Confirm
 * copies that state into the selected RatioItem and passes it to the listener under the key
 * "ratio". initView must run before either picker or the adapter is used, because they are
 * lateinit.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.itemmodel.RatioItem
import com.velrovo.smjc.util.TimeFormatUtil
import com.fantasy.doubledatepicker.DoubleDateSelectDialog
import java.util.Calendar
import java.util.Date

class MonitorCarRatioDialog(context: Context,val listener:OnDialogClickListener<RatioItem>) : BaseDialog(context) {
    companion object

    private lateinit var ratioChoseAdapter :RatioChoseAdapter
    /**
     * Set to 0 for single monitoring (rd_single) and 1 for repeated monitoring (rb_double); the
     * tv_time click handler uses it to decide which picker to open.
     */
    private var type = 0
    /**
     * The monitoring count that confirm sends. It defaults to 2, which matches position 0 of the
     * repeat list.
     */
    private var num =2
    private lateinit var pickerEndView:TimePickerView
    private lateinit var dateSelectDialog:DoubleDateSelectDialog
    var cityname:String? = null

    /**
     * Stores the city and then runs initView again, which creates a new adapter and list and
     * attaches every listener again.
     */
    fun setCityName(city:String){
        this.cityname = city
        initView()
    }

    /**
     * Ignores the arguments it receives and always passes full width, bottom gravity and a height
     * of -1.
     */
    override fun setDialogAttr(widthRatio: Double, gravity: Int, height: Int) {
        super.setDialogAttr(1.0,Gravity.BOTTOM,-1)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_car_ratio
    }

    override fun initView() {
        initTimePickView()
        findViewById<RecyclerView>(R.id.rlv_ratio).layoutManager = LinearLayoutManager(mContext)
        ratioChoseAdapter = RatioChoseAdapter()
        findViewById<RecyclerView>(R.id.rlv_ratio).adapter = ratioChoseAdapter
        var ratioList = ArrayList<RatioItem>()
        var array = mContext.resources.getStringArray(R.array.array_ratio)
        for (chose in array){
            // Each entry from the string array becomes an item with the same fixed values after
            // its text; only the text differs.
            ratioList.add(RatioItem(chose,0,1,1,"",""))
        }
        ratioChoseAdapter.setData(ratioList)
        findViewById<RadioGroup>(R.id.rg_ratio).setOnCheckedChangeListener { radioGroup, _ ->
            when(radioGroup.checkedRadioButtonId){
                R.id.rb_double ->{
                    type = 1
                    findViewById<RecyclerView>(R.id.rlv_ratio).visibility = View.VISIBLE
                    num = 2
                    findViewById<TextView>(R.id.tv_num).text = "监测次数 2"
                    // Switching to repeated mode resets the selection to the first interval and
                    // num to 2, so it matches that entry's default.
                    ratioChoseAdapter.setSelectPosition(0)
                }
                R.id.rd_single ->{
                    type = 0
                    // Single mode hides the list and the custom-count box but does not change
                    // selectPos. Confirm still reads whichever item was selected last.
                    findViewById<RecyclerView>(R.id.rlv_ratio).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout_edt).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_num).text = "监测次数 1"
                    num =1
                }
            }
            findViewById<TextView>(R.id.tv_time).text = ""
            findViewById<TextView>(R.id.tv_date).text = "监测日期 --"
            checkConfirmEnable()
        }
        ratioChoseAdapter.setOnItemClickListener(object: OnItemClickListener<RatioItem>{
            override fun onItemClick(view: View, item: RatioItem, position: Int) {
                ratioChoseAdapter.setSelectPosition(position)
                // The last list entry is the custom one. Its count comes from edt_ratio, and an
                // empty box counts as 1.
                if (position==(ratioChoseAdapter.getItemCount()-1)){
                    findViewById<LinearLayout>(R.id.layout_edt).visibility = View.VISIBLE
                    var eidtRatio = findViewById<EditText>(R.id.edt_ratio)
                    num = if (eidtRatio?.text==null ||eidtRatio.text.isNullOrEmpty()) 1 else  Integer.parseInt(findViewById<EditText>(R.id.edt_ratio).text.toString());
                    findViewById<TextView>(R.id.tv_num).text = if (eidtRatio?.text==null||eidtRatio.text.isNullOrEmpty()) "监测次数 1" else "监测次数 ${findViewById<EditText>(R.id.edt_ratio).text}"
                }else{
                    findViewById<LinearLayout>(R.id.layout_edt).visibility = View.GONE
                    // If a range has already been picked, num is worked out from the "start~end"
                    // text in tv_time. If not, position 0 defaults to 2 and every other position
                    // to 1.
                    if(!findViewById<TextView>(R.id.tv_time).text.isNullOrEmpty()){
                        var startD = TimeFormatUtil.parseDate("yyyy.MM.dd",findViewById<TextView>(R.id.tv_time).text.split("~")[0])
                        var endDay = TimeFormatUtil.parseDate("yyyy.MM.dd",findViewById<TextView>(R.id.tv_time).text.split("~")[1])
                        num = calculateRatio(position,startD,endDay)
                        findViewById<TextView>(R.id.tv_num).text = "监测次数 ${num}"
                    }else{
                        if (position ==0){
                            num = 2
                            findViewById<TextView>(R.id.tv_num).text = "监测次数 2"
                        }else{
                            num = 1
                            findViewById<TextView>(R.id.tv_num).text = "监测次数 1"
                        }
                    }
                }
            }
        })
        findViewById<TextView>(R.id.tv_time).setOnClickListener {
            // Single mode opens the one-date picker anchored to tv_time. Repeated mode opens the
            // start/end range dialog.
            if (type ==0){
                pickerEndView.show(findViewById<TextView>(R.id.tv_time))
            }else{
                if (type ==1){
                    dateSelectDialog.show()
                }
            }
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            var ratioItem = ratioChoseAdapter.getItem(ratioChoseAdapter.selectPos)
            ratioItem.type = type
            // count is the 1-based position of the selected entry, for example 1 for the first
            // entry.
            ratioItem.count = ratioChoseAdapter.selectPos+1
            ratioItem.num = num
            ratioItem.date = findViewById<TextView>(R.id.tv_time).text.toString()
            ratioItem.desc = findViewById<EditText>(R.id.edt_ratio).text.toString()
            listener.onDialogClick("ratio", ratioItem, -1)
            dismiss()
        }
        // Typing in the custom box updates num and the label straight away, so confirm sends the
        // typed value without the list entry being clicked again.
        findViewById<EditText>(R.id.edt_ratio).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                findViewById<TextView>(R.id.tv_num).text = if (s ==null || s.isNullOrEmpty()) "监测次数 1" else "监测次数 ${s}"
                num = if (s ==null || s.isNullOrEmpty()) 1 else  Integer.parseInt(s.toString())
                checkConfirmEnable()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    private fun checkConfirmEnable(){
        // Confirm is enabled only when all three labels have text.
        findViewById<TextView>(R.id.tv_confirm).isEnabled =!findViewById<TextView>(R.id.tv_time).text.isNullOrEmpty() && !findViewById<TextView>(R.id.tv_date).text.isNullOrEmpty() && !findViewById<TextView>(R.id.tv_num).text.isNullOrEmpty()
    }

    private fun  calculateRatio( position:Int, startD:Date, endDay:Date) :Int{
        // Adds 60*24*60*60 = 5,184,000 to the span in milliseconds. Since both dates are Long, lo
        // is Long, and each branch below uses integer division.
        var lo = endDay.time - startD.time+60*24*60*60
        var day = 2
        // Worked example for a two-day span: lo = 172,800,000 + 5,184,000 = 177,984,000. Position
        // 1 gives 177,984,000/86,400 = 2060, then 2.06, then ceil 3. Position 2 gives /172,800 =
        // 1030, then 1.03, then 2. Position 3 gives /604,800 = 294, then 0.294, then 1.
        when(position){
            0 ->{
                day = 2
            }
            1 ->{
                // Dividing by the seconds in the period truncates first. Dividing by 1000.0 then
                // turns milliseconds into periods, to three decimal places, before ceil rounds up.
                day = Math.ceil(lo/(60*60*24)/1000.toDouble()).toInt()
            }
            2 ->{
                day = Math.ceil(lo/(60*60*24*2)/1000.toDouble()).toInt()
            }
            3 ->{
                day = Math.ceil(lo/(60*60*24*7)/1000.toDouble()).toInt()
            }
            4 ->{
                day = Math.ceil(lo/(60*60*24*30)/1000.toDouble()).toInt()
            }
            5 ->{
                day = Math.ceil(lo/(60*60*24*91)/1000.toDouble()).toInt()
            }
        }
        // Position 0 and any position above 5 keep the default of 2.
        return day
    }

    private fun initTimePickView(){
        val selectedDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // Calls Calendar.set(2100, 11, 31); month 11 is December, because months start at zero.
        endDate[2100, 11] = 31
        pickerEndView = run {


            // The callback writes the date into whichever view was passed to show(), which is
            // tv_time. Picking a single date always sets num to 1.
            TimePickerBuilder(context) { date, v ->
                (v as TextView).text = TimeFormatUtil.dateFormat("yyyy.MM.dd",date)
                findViewById<TextView>(R.id.tv_date).text = "监测日期 ${TimeFormatUtil.dateFormat("yyyy.MM.dd",date)}"
                num = 1
                findViewById<TextView>(R.id.tv_num).text = "监测次数 1"
                checkConfirmEnable()
            }

                .setDecorView(findViewById(R.id.layout_content))
                .setOutSideColor(Color.TRANSPARENT)
                .setRangDate(
                    selectedDate, endDate)
                .build()
        }

        pickerEndView.setDate(selectedDate)

        var calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based
        dateSelectDialog = DoubleDateSelectDialog(mContext,"${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${calendar.get(Calendar.DAY_OF_MONTH)}","2100-12-31")
        dateSelectDialog.setOnDateSelectFinished { startDate, endDate ->
            if (startDate == endDate) {
                myToast("开始日期,结束日期不能选同一天")
                return@setOnDateSelectFinished
            }
            findViewById<TextView>(R.id.tv_time).text =
                startDate.replace("-", ".") + "~" + endDate.replace(
                    "-",
                    "."
                )
            findViewById<TextView>(R.id.tv_date).text =
                "监测日期 ${startDate.replace("-", ".") + "~" + endDate.replace(
                    "-",
                    "."
                )}"
            // When the custom entry is selected, num keeps the value typed in edt_ratio. Otherwise
            // it is recalculated from the range.
            if(ratioChoseAdapter.selectPos!=(ratioChoseAdapter.getItemCount()-1)){
                num = calculateRatio(ratioChoseAdapter.selectPos,TimeFormatUtil.parseDate("yyyy-MM-dd",startDate),TimeFormatUtil.parseDate("yyyy-MM-dd",endDate))
            }
            findViewById<TextView>(R.id.tv_num).text = "监测次数 $num"
            checkConfirmEnable()
        }
    }
    /**
     * Keeps the selected position in selectPos, ticks only that row's checkbox, and passes row
     * clicks with their position to the listener set on the base adapter.
     */
    class RatioChoseAdapter : BaseAdapter<RatioItem>() {

        override var selectPos: Int = 0

        override fun getLayoutId(): Int {
            return R.layout.layout_radio_list_item
        }

        override fun onBindItemHolder(holder: BaseViewHolder, item: RatioItem, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.content
            holder.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = selectPos==position
            holder.itemView.setOnClickListener {
                mItemClickListener?.onItemClick(it,item,position)
            }
        }
    }
}
