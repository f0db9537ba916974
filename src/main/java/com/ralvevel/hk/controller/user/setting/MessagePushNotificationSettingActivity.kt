/*
 * Shows the user's notification settings as a list in which each row has a name, a reminder-time
 * summary and an on/off switch. loadConfig fetches the rows through UserApiImpl and appends them
 * to itemList, which the adapter displays. Tapping the time area opens ChooseTimeActivity with
 * that row's values, and when it returns the "refresh" marker the list is cleared and fetched
 * again. Tapping the switch first checks notification permission. Turning a switch on without
 * permission shows a dialog and reverts the switch; otherwise the key is sent to the server and
 * the returned status is saved locally.
 */
package com.ralvevel.hk.controller.user.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvevel.hk.MyApplication
import com.ralvevel.hk.R
import com.ralvevel.hk.animator.TranslateXAnimator
import com.ralvevel.hk.bean.ConfigurationItemBean
import com.ralvevel.hk.bean.SwitchConfigurationItemBean
import com.ralvevel.hk.core.BaseActivity
import com.ralvevel.hk.model.impl.UserApiImpl
import com.ralvevel.hk.utils.view.NotificationPermissionHelper
import com.ralvevel.hk.utils.view.ToastUtils2
import com.ralvevel.hk.widget.mydialog.AgreementDialog

import api.DataCallback

import androidx.recyclerview.widget.RecyclerView

class MessagePushNotificationSettingActivity : BaseActivity() {
    private val set_recycler_list get() = findViewById<RecyclerView>(R.id.set_recycler_list)!!

    /**
     * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged
     * instead of being replaced.
     */
    private var itemList: ArrayList<ConfigurationItemBean.ItemBean> = ArrayList()
    private var settingModel: UserApiImpl? = null
    private var switchAdapter: BaseQuickAdapter<ConfigurationItemBean.ItemBean, BaseViewHolder>? = null
    /**
     * Request code for ChooseTimeActivity; onActivityResult compares against this field through
     * this. because its parameter has the same name.
     */
    private val requestCode = 1

    override fun initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_message_push_notification_new, true)
    }

    override fun setDarkStatusStyle(): Boolean = false

    override fun initContent(savedInstanceState: Bundle?) {
        loadConfig()
    }

    override fun initView() {
        setTitle("消息和推送通知")
        settingModel = UserApiImpl(this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        set_recycler_list!!.layoutManager = layoutManager
        switchAdapter = object : BaseQuickAdapter<ConfigurationItemBean.ItemBean, BaseViewHolder>(R.layout.item_message_push_notification_new,
                itemList
        ) {
            protected override fun convert(holder: BaseViewHolder, item: ConfigurationItemBean.ItemBean?) {
                holder.setText(R.id.set_name, item!!.name)
                val schusString: String
                // Codes 0 to 3 each get their own label, and any other value falls into the
                // weekend label, matching the five choices in ChooseTimeActivity.
                if (item.j_push_type == 0) {
                    schusString = "每天"
                }else{
                    if (item.j_push_type == 1) {
                        schusString = "法定工作日"
                    }else{
                        if (item.j_push_type == 2) {
                            schusString = "法定节假日"
                        }else{
                            if (item.j_push_type == 3) {
                                schusString = "周一至周五"
                            }else{
                                schusString = "周六至周日"
                            }
                        }
                    }
                }


                // Type 1 means on the hour and any other value means half past. For example, hour
                // 8 with type 1 and code 3 shows "提醒时间：8:00，周一至周五"; the hour is not zero-padded.
                holder.setText(R.id.set_time, if (item.j_push_hour_type==1) {
                    "提醒时间："+item.j_push_hour+":00，"+schusString
                } else {
                    "提醒时间："+item.j_push_hour+":30，"+schusString
                })
                holder.setChecked(R.id.set_Switch, item.isValue)
                // Registering both child views routes their clicks to the child-click listener
                // below.
                holder.addOnClickListener(R.id.rt_change)
                holder.addOnClickListener(R.id.set_Switch)
            }
        }
        set_recycler_list!!.adapter = switchAdapter

        switchAdapter!!.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter: BaseQuickAdapter<*, *>?, view: View, i: Int ->
            val id = view.id
            if (id == R.id.rt_change) {
                // Passes the row's current values so the chooser opens on them; the position and
                // name are sent as well.
                val intent = Intent(context, ChooseTimeActivity::class.java)
                intent.putExtra("j_push_type", itemList[i].j_push_type)
                intent.putExtra("j_push_hour", itemList[i].j_push_hour)
                intent.putExtra("j_push_hour_type", itemList[i].j_push_hour_type)
                intent.putExtra("key", itemList[i].key)
                intent.putExtra("mposition", i)
                intent.putExtra("name", itemList[i].name)
                startActivityForResult(intent, requestCode)
            } else if (id == R.id.set_Switch) {
                // A CompoundButton toggles before its click listeners run, so isChecked here is
                // the new state the user asked for.
                val switchView = view as CompoundButton
                val key = itemList[i].key
                onSwitchChanged(key, switchView.isChecked, switchView)
                // This is read after onSwitchChanged, so a switch reverted for missing permission
                // is stored as off.
                itemList[i].isValue = switchView.isChecked
            }
        }
    }

    private fun onSwitchChanged(s: String, isOpen: Boolean, switchView: CompoundButton) {
        //判断是否有通知权限
        if (!NotificationPermissionHelper.isNotificationEnabled(this) && isOpen) {
            var dialog= AgreementDialog(context, TranslateXAnimator())
            dialog.setTitleText("").setMessage("小虎发现你还没有开启推送哦，请先打开推送才能开启签到提醒哦~")
                    .setHideButtons(false).setPositiveText("去开启").setNegativeText("暂不").setListener(object : AgreementDialog.AgreementListener {
                        override fun onSure() {
                            // Sends the user to the system notification settings; the switch stays
                            // off and must be tapped again afterwards.
                            NotificationPermissionHelper.openAppNotificationSettings(context)
                            dialog.dismiss()
                        }
                        override fun onCancel() {
                            dialog.dismiss()
                        }
                    }).show()
            // The switch is reverted at once, without waiting for the dialog, so nothing is sent
            // to the server.
            switchView.isChecked = false
        } else {
            saveSwitch(s)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result carrying the refresh marker reloads the list; backing out of the chooser
        // returns no data and leaves the list as it is.
        if (requestCode == this.requestCode && data != null && data.getStringExtra("refreshTime") == "refresh") {
            // Clearing first matters because loadConfig appends; without it every row would appear
            // twice.
            if (itemList!!.size > 0) {
                itemList!!.clear()
                switchAdapter!!.notifyDataSetChanged()
            }
            loadConfig()
        }
    }

    private fun saveSwitch(key: String) {
        // Sends only the key, not the new switch state; the status in the response is what gets
        // stored locally.
        UserApiImpl(this).getSwitchConfiguration(key, object : DataCallback<SwitchConfigurationItemBean> {
            override fun onSuccess(data: SwitchConfigurationItemBean?) {
                // As in ChooseTimeActivity, only these two keys are copied into shared preferences
                // as 1 or 0.
                if (key == "toStudyNotify") {
                    MyApplication.getInstance().sharedPrefs.putInt("toStudyNotify", if (data!!.status) 1 else 0)
                } else if (key == "checkinNotify") {
                    MyApplication.getInstance().sharedPrefs.putInt("checkinNotify", if (data!!.status) 1 else 0)
                }
            }

            override fun onError(status: Int, message: String?) {
                ToastUtils2.showCenteredShort(context, "设置失败，请重试")
            }
        })
    }

    fun loadConfig() {
        settingModel!!.getConfigurationItem(object : DataCallback<ConfigurationItemBean> {
            override fun onSuccess(data: ConfigurationItemBean?) {
                // A null response or a failure leaves the list unchanged and shows no message.
                if (data != null) {
                    // Appends to whatever the list already holds, so a reload has to clear it
                    // first.
                    itemList!!.addAll(data!!.list as ArrayList<ConfigurationItemBean.ItemBean>)
                    switchAdapter!!.notifyDataSetChanged()
                }
            }

            override fun onError(status: Int, message: String?) {}
        })
    }
}
