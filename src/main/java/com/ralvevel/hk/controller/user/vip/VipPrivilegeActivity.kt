/*
 * Shows the VIP privileges handed in through the launching Intent as a vertical list in which each
 * row has a name, a description and an icon. initBeforeCreate sets the layout first, so the list
 * view exists when initPresenters runs. initPresenters then reads the list from the extras, sets
 * the toolbar title and binds an adapter over that same list. isLoginRequired returns true, so the
 * screen asks for a signed-in user.
 */
package com.ralvevel.hk.controller.user.vip

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import app.colorutil.NightResourceMapper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvevel.hk.R
import com.ralvevel.hk.bean.PayVipBean.AllVipPrivilege
import com.ralvevel.hk.core.BaseActivity
import com.ralvevel.hk.umeng.UmengEventReporter
import com.ralvevel.hk.utils.glide.ImageLoadHelper
import com.ralvevel.hk.widget.decoration.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

class VipPrivilegeActivity : BaseActivity() {
    /**
     * The getter runs findViewById on every access, and the !! throws if the layout has no view
     * with this id.
     */
    private val privilege_list get() = findViewById<RecyclerView>(R.id.privilege_list)!!
    private var adapter: BaseQuickAdapter<AllVipPrivilege, BaseViewHolder>? = null
    private var privileges: ArrayList<AllVipPrivilege>? = null
    override fun initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_vip_privilege, true)
    }

    override fun initContent(savedInstanceState: Bundle?) {}
    override fun isLoginRequired(): Boolean {
        return true
    }

    fun onReset() {}
    override fun initPresenters() {
        UmengEventReporter.reportEvent(this, "C11101")
        val bundle = getIntent().getExtras()
        // The caller must put an ArrayList of AllVipPrivilege under the key "data". The !! throws
        // if the Intent carries no extras.
        privileges = bundle!!.getSerializable("data") as ArrayList<AllVipPrivilege>
        toolbar.setTitle("特权说明")
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        privilege_list.setLayoutManager(linearLayoutManager)
        // The divider takes the background color mapped for night mode and a size of 1.
        privilege_list.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL, NightResourceMapper.mapTextColorToNight(R.color.backgroundColor), 1))
        adapter = object : BaseQuickAdapter<AllVipPrivilege, BaseViewHolder>(R.layout.item_vip_privilege, privileges) {
            // item is nullable, so each getter is reached through ?. and a null item hands null to
            // the text views and the image loader.
            protected override fun convert(helper: BaseViewHolder, item: AllVipPrivilege?) {
                helper.setText(R.id.tvName, item?.getName())
                helper.setText(R.id.tvContent, item?.getDescription())
                val url = item?.getIcon()
                ImageLoadHelper.loadPlain(url, this@VipPrivilegeActivity, helper.getView<View>(R.id.iv) as ImageView)
            }
        }
        privilege_list.adapter = adapter
    }
}
