/*
 * Lets the user pick a reminder time and a day schedule for one notification setting, then sends
 * the choice to the server. The starting values come from the launching intent. j_push_hour sets
 * the hour wheel, j_push_hour_type sets the minute wheel and j_push_type sets the checked row of a
 * five-row list. Wheel and list listeners overwrite the three fields as the user changes them. The
 * save view sends the fields through UserApiImpl and, on success, returns them with refreshTime
 * set to "refresh" before finishing.
 */
package com.ralvevel.hk.controller.user.setting

import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvevel.hk.MyApplication
import com.ralvevel.hk.R
import com.ralvevel.hk.bean.SetTimeType
import com.ralvevel.hk.bean.SwitchConfigurationItemBean
import com.ralvevel.hk.core.BaseActivity
import com.ralvevel.hk.model.impl.UserApiImpl
import com.ralvevel.hk.utils.FastClickGuard
import com.ralvevel.hk.utils.view.ToastUtils2

import com.contrarywind.listener.OnItemSelectedListener

import api.DataCallback

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter

class ChooseTimeActivity : BaseActivity() {
    private val back_save get() = findViewById<View>(R.id.back_save)!!
    private val hours get() = findViewById<WheelView>(R.id.hours)!!
    private val minutes get() = findViewById<WheelView>(R.id.minutes)!!
    private val msg_type_list get() = findViewById<RecyclerView>(R.id.msg_type_list)!!

    /**
     * j_push_type = 0 每天
     * j_push_type = 1 法定工作日
     * j_push_type = 2 法定节假日
     * j_push_type = 3 周一至周五
     * j_push_type = 4 周六至周日
     */
    private var pushType: Int? = null
    /**
     * Hour of day from 0 to 23, read from the intent and later set from the hour wheel's label.
     */
    private var pushHourTime: Int? = null
    /**
     * 1 means the minute wheel is on "00" and 2 means "30"; the field keeps whatever value the
     * intent supplied until the minute wheel fires.
     */
    private var pushHourType: Int? = null
    private var mposition: Int? = null
    /**
     * Setting key sent to the server and put in the result intent; "toStudyNotify" and
     * "checkinNotify" also get their returned status saved locally.
     */
    private var key: String? = null
    /**
     * Labels are in hour order, so a wheel index equals the hour it shows, which lets the stored
     * hour serve directly as the starting index.
     */
    private val hourTexts = arrayOf("00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
            "15", "16", "17", "18", "19", "20", "21", "22", "23")
    /**
     * Only two minute choices exist, so the minute is kept as a two-valued type instead of a
     * number.
     */
    private val minuteTexts = arrayOf("00", "30")

    private val hoursList: ArrayList<String> = ArrayList()
    private val minutesList: ArrayList<String> = ArrayList()
    private val timeTypeList: ArrayList<SetTimeType> = ArrayList()
    private var timeTypeAdapter: BaseQuickAdapter<SetTimeType, BaseViewHolder>? = null

    override fun setDarkStatusStyle(): Boolean = false
    override fun initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_choose_time, true)
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        back_save.setOnClickListener {
            // Taps that FastClickGuard reports as too rapid are dropped, so one save does not send
            // several requests.
            if (FastClickGuard.isFastClick()) return@setOnClickListener
            submitSetting()
        }
    }

    override fun initView() {
        // Missing extras default to 0, so after this point the three fields are non-null, which
        // the later !! and toString calls rely on.
        pushType = intent.getIntExtra("j_push_type", 0)
        pushHourTime = intent.getIntExtra("j_push_hour", 0)
        pushHourType = intent.getIntExtra("j_push_hour_type", 0)
        key = intent.getStringExtra("key")
        setTitle(R.string.choose_time_title)

        hoursList.addAll(hourTexts)
        minutesList.addAll(minuteTexts)
        hours.setAdapter(ArrayWheelAdapter(hoursList))
        minutes.setAdapter(ArrayWheelAdapter(minutesList))
        if (MyApplication.isLightTheme()) {
            hours.setTextColorCenter(ContextCompat.getColor(this, R.color.white))
            minutes.setTextColorCenter(ContextCompat.getColor(this, R.color.white))
        } else {
            hours.setTextColorCenter(ContextCompat.getColor(this, R.color.C333333))
            minutes.setTextColorCenter(ContextCompat.getColor(this, R.color.C333333))
        }
        // Works as a direct index because of the label order; for example, hour 7 selects "07".
        hours.setCurrentItem(pushHourTime!!)
        // Any value except 1, including the default 0, selects "30"; only 1 selects "00".
        if (pushHourType==null || pushHourType!=1){
            minutes.setCurrentItem(1)
        }else{
            minutes.setCurrentItem(0)
        }

        // Non-cyclic wheels stop at "00" and "23" instead of wrapping around.
        hours.setCyclic(false)
        minutes.setCyclic(false)

        hours.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                val day = hoursList[index]
                // Stores the parsed label, not the index. For example, index 3 is "03", which
                // gives hour 3.
                pushHourTime = day.toInt()
            }
        })
        minutes.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // Index 0 is "00" and maps to type 1, and index 1 is "30" and maps to type 2,
                // matching how the settings list renders the time.
                if (index==0){
                    pushHourType = 1
                }else{
                    pushHourType = 2
                }
            }
        })


        //初始化时间类型列表
        msg_type_list!!.layoutManager = LinearLayoutManager(this)
        msg_type_list!!.isNestedScrollingEnabled = false
        // Builds the rows after pushType has been read from the intent, so the incoming schedule
        // comes up checked.
        initTimeTypes()
        timeTypeAdapter = object : BaseQuickAdapter<SetTimeType, BaseViewHolder>(R.layout.item_choose_time, timeTypeList) {
            protected override fun convert(helper: BaseViewHolder, item: SetTimeType?) {
                helper.setText(R.id.tv_time_type_name, item!!.timeName)
                // Only the selected row shows its check view.
                if (item.isSelect) {
                    helper.setVisible(R.id.rl_check_view, true)
                } else {
                    helper.setVisible(R.id.rl_check_view, false)
                }
            }
        }

        msg_type_list!!.adapter = timeTypeAdapter
        // Clicking a row records its type and makes it the only selected row.
        timeTypeAdapter!!.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener() { adapter, view, position ->
            pushType = timeTypeList.get(position).j_push_type

            val length = timeTypeList.size
            var i = 0
            while (i < length) {
                timeTypeList.get(i).isSelect = (i==position)
                i++
            }
            // Every row's selection may have changed, so the whole list is redrawn instead of one
            // item.
            timeTypeAdapter!!.notifyDataSetChanged()
        })
    }

    /**
     * 设置时间类型列表选择状态
     */
    fun initTimeTypes() {

        // The row index doubles as the type code, so row 3 carries type 3; the labels follow the
        // numbering in the pushType comment.
        for (item in 0 until 5) {
            var setTimeType = SetTimeType()
            setTimeType.timeName = when (item) {
                0 -> "每天"
                1 -> "法定工作日（智能跳过节假日）"
                2 -> "法定节假日（智能跳过工作日）"
                3 -> "周一至周五"
                else -> "周六至周日"
            }
            // A pushType outside 0 to 4 leaves every row unchecked.
            setTimeType.isSelect = pushType != null && item == pushType
            setTimeType.j_push_type = item
            timeTypeList.add(setTimeType)
        }
    }

    fun submitSetting() {
        // All three values are sent as strings, so a null field would go out as the text "null";
        // for example, hour 9 with minute type 2 sends "9" and "2".
        UserApiImpl(this).switchConfigurationItem(key, pushHourTime.toString(), pushHourType.toString(),pushType.toString(), object : DataCallback<SwitchConfigurationItemBean> {
            override fun onSuccess(data: SwitchConfigurationItemBean?) {
                ToastUtils2.showShortText(this@ChooseTimeActivity, data?.business_message)
                // Only these two keys copy the returned status into shared preferences, as 1 for
                // on and 0 for off.
                if (key == "toStudyNotify") {
                    MyApplication.getInstance().sharedPrefs.putInt("toStudyNotify", if (data!!.status) 1 else 0)
                } else if (key == "checkinNotify") {
                    MyApplication.getInstance().sharedPrefs.putInt("checkinNotify", if (data!!.status) 1 else 0)
                }
                val intent = Intent()
                // The calling screen checks for this marker to decide whether to reload its list.
                intent.putExtra("refreshTime", "refresh")
                intent.putExtra("key", key)
                intent.putExtra("j_push_hour", pushHourTime)
                intent.putExtra("j_push_hour_type", pushHourType)
                intent.putExtra("j_push_type", pushType)
                setResult(RESULT_OK, intent)
                finish()
            }

            override fun onError(status: Int, message: String?) {
                // On failure the screen stays open, so the user can retry with the same choices.
                ToastUtils2.showCenteredShort(context, "设置失败，请重试")
            }
        })
    }

    override fun initContent(savedInstanceState: Bundle?) {

    }

}
