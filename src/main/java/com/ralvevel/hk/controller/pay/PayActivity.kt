/*
 * Runs the VIP purchase screen: it loads three VIP packages from the user API, shows them in a
 * scaling carousel beside a grid of per-class packages and a privilege list, and turns the chosen
 * package into an Alipay or WeChat order. initPresenters must run before initContent and
 * onLayoutReady, because those read userModel, vipTypeAdapter and agreementCheckBox, which only
 * initPresenters sets. vipType, vipName and payMethod are shared state: carousel scrolls, class
 * taps and payment-row clicks overwrite them, while order creation and the result screen read
 * them. After paying, queryPayResult looks up the order saved in outTradeNo and either broadcasts
 * the new VIP level and opens the success screen, or opens the failure screen.
 */
package com.ralvevel.hk.controller.pay

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ralvevel.hk.MyApplication
import com.ralvevel.hk.R
import com.ralvevel.hk.adapter.PayClassifyListAdapter
import com.ralvevel.hk.adapter.PayListAdapter
import com.ralvevel.hk.adapter.VipTypeAdapter
import com.ralvevel.hk.adapter.superwrapper.ItemConverter
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder
import com.ralvevel.hk.bean.OrderBean
import com.ralvevel.hk.bean.PayPrivilegeBean
import com.ralvevel.hk.bean.PayResult
import com.ralvevel.hk.bean.PayResultBean
import com.ralvevel.hk.bean.PayVipBean
import com.ralvevel.hk.bean.PayVipBean.AllVipPrivilege
import com.ralvevel.hk.bean.PayVipBean.ClassVipListBean
import com.ralvevel.hk.bean.PayVipBean.VipTypeBean
import com.ralvevel.hk.bean.PayWXData
import com.ralvevel.hk.bean.VipGetPrivilegesBean
import com.ralvevel.hk.bean.VipGetPrivilegesBean.LiseBean
import com.ralvevel.hk.controller.html.HtmlActivity
import com.ralvevel.hk.controller.user.vip.VipPrivilegeActivity
import com.ralvevel.hk.core.BaseActivity
import com.ralvevel.hk.model.impl.ProductModelImpl
import com.ralvevel.hk.mvp.presenter.AdPresenter
import com.ralvevel.hk.model.impl.UserApiImpl
import com.ralvevel.hk.net.ApiUrls
import com.ralvevel.hk.umeng.SlsLogHelper
import com.ralvevel.hk.umeng.UmengEventReporter
import com.ralvevel.hk.utils.AppConstants
import com.ralvevel.hk.utils.H5JumpHelper
import com.ralvevel.hk.utils.PreferenceHelper
import com.ralvevel.hk.utils.glide.ImageLoadHelper
import com.ralvevel.hk.utils.view.ActivityStack
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration
import com.ralvevel.hk.widget.mydialog.ActivationDialog
import com.ralvevel.hk.widget.roundviwe.RoundRelativeLayout
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer
import api.DataCallback
import app.colorutil.NightThemeColors
import com.ralvevel.hk.event.LoginStateEvent
import event.PaySuccessEvent
import app.event.FullStateHolder
import com.ralvevel.hk.framework.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList

class PayActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created in initPresenters and used only by loadVipPrivileges to fetch a class package's
     * privileges.
     */
    private var productModel: ProductModelImpl? = null
    /**
     * Lazy, so the presenter is built on the first ad click; it is used only to report that click.
     */
    private val dataModel by lazy { AdPresenter(this) }
    /**
     * Assigned in initPresenters; any API call made before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userModel: UserApiImpl
    private var vipTypeAdapter: VipTypeAdapter? = null
    /**
     * The carousel's three entries in slot order. VipTypeAdapter holds this same list object, so
     * loadVipData clears and refills it in place and never reassigns it.
     */
    private var vipTypeList = arrayListOf<VipTypeBean>()

    /**
     * Class packages from the server, plus at most one placeholder that showClassList appends.
     * Each entry's is_selected flag marks the chosen class.
     */
    private val classVipList = arrayListOf<ClassVipListBean>()
    /**
     * Sent as a serializable extra to VipPrivilegeActivity; it stays null until loadVipData
     * succeeds.
     */
    private var allVipPrivileges: ArrayList<AllVipPrivilege>? = null
    /**
     * 1 means Alipay and 2 means WeChat, as set in onClick and read by submitPayOrder. The default
     * of 1 selects Alipay unless the WeChat row is tapped.
     */
    private var payMethod = 1                   //支付方式
    /**
     * Package id sent with both order requests. queryPayResult also maps it to the stored VIP
     * level.
     */
    private var vipType: String? = null          //vip套餐类型
    /**
     * Taken from the launching intent and passed unchanged to both order requests, as is vipFlag.
     */
    private var buttonType: String? = null
    private var vipFlag: String? = null
    /**
     * Filled by each order callback before the payment app is launched. queryPayResult does
     * nothing while it is empty.
     */
    private var outTradeNo: String? = null
    /**
     * Shown by the success screen through jumpToPayResult.
     */
    private var vipName: String? = null

    /**
     * Carousel index after the last finished scroll. It is read only to choose which analytics
     * event a purchase tap reports.
     */
    private var currentPosition: Int? = 1
    private var agreementCheckBox: CheckBox? = null
    private var agreementDialog: ActivationDialog? = null
    /**
     * Mirrors the checkbox through the listener set in onLayoutReady. While it is false,
     * tv_open_now shows the agreement dialog instead of paying.
     */
    private var agreementChecked = false

    /**
     * Replaced in loadVipData only when a class is marked selected. loadClassPrivileges
     * dereferences it with !!, so it must be non-null when that call runs.
     */
    private var selectedClass: ClassVipListBean? = null

    /**
     * Optional; set only through setPriceChangeListener. A class tap calls it only when it is
     * non-null.
     */
    private var priceChangeListener: OnPriceChangeListener? = null
    /**
     * Comes from the "class_type" extra through toString(), so a missing extra becomes the text
     * "null" and falls into the class-package branches.
     */
    private var classType = ""
    /**
     * Backing list of classAdapter in six_mRecyclerView; loadVipPrivileges replaces its contents.
     */
    private val privilegeList = arrayListOf<LiseBean>()
    private var classAdapter: PayClassifyListAdapter? = null
    /**
     * Holds every all-VIP privilege except the first, which applyVipPrivileges shows in the header
     * views.
     */
    private val privilegeItems = arrayListOf<PayPrivilegeBean>()
    private val payResultWhat = 1
    /**
     * Created without a Looper argument, so it handles messages on the thread that builds the
     * activity. pay() runs on a worker thread and posts the Alipay result here, which keeps the
     * toast and the follow-up query off that worker.
     */
    private val payHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == payResultWhat) {
                @Suppress("unchecked_cast")
                val payResult = PayResult(msg.obj as Map<String, String>)
                payResult.result
                val resultStatus: String = payResult.resultStatus
                // These three statuses are all confirmed by asking the server rather than by the
                // client status alone. Status "6001" does nothing, and every other status shows a
                // toast.
                if (TextUtils.equals(resultStatus, "9000")
                    || TextUtils.equals(resultStatus, "8000")
                    || TextUtils.equals(resultStatus, "6004")
                ) {
                    // 向服务端查询订单的支付结果
                    queryPayResult()
                } else if (TextUtils.equals(resultStatus, "6001")) {
                } else {
                    Toast.makeText(this@PayActivity, "pay_fail", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    /**
     * Switches between the user-info block and the login prompt by login state. It runs from
     * initPresenters and after every LoginStateEvent.
     */
    private fun refreshUserInfo() {
        if (MyApplication.getInstance().isLoggedIn) {
            findViewById<LinearLayout>(R.id.ll_user_info)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.click_to_login)!!.visibility = View.GONE
            // The avatar and the name are read from preferences, not from the server.
            val headImg = PreferenceHelper.getInstance(this).getString("avator")
            val user_name = PreferenceHelper.getInstance(this).getString("user_name")
            ImageLoadHelper.loadCircle(headImg, this, findViewById<ImageView>(R.id.header_Img))
            findViewById<TextView>(R.id.userName)!!.text = user_name
            findViewById<TextView>(R.id.userIdText)!!.text = "(学号：" + MyApplication.getInstance().userId + ")"
        } else {
            findViewById<LinearLayout>(R.id.ll_user_info)!!.visibility = View.GONE
            findViewById<TextView>(R.id.click_to_login)!!.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.clear()
        ActivityStack.push(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in initPresenters.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvents(eventBean: LoginStateEvent?) {
        if (eventBean == null) return
        if (eventBean.enabled) {
            loadVipData()
        }
        refreshUserInfo()
    }

    @Subscribe
    fun onEvents(eventBean: PaySuccessEvent?) {
        // Logged before the null check, so every delivery is recorded.
        Logger.log("event", "success")
        if (eventBean == null) return
        if (eventBean.enabled) {
            queryPayResult()
        }
    }

    /**
     * Both payment channels end here: Alipay through payHandler, WeChat through PaySuccessEvent.
     * With no outTradeNo there is no order to look up, so nothing happens.
     */
    private fun queryPayResult() {
        if (TextUtils.isEmpty(outTradeNo)) {
            return
        }
        // Business code 200 leads to the success path and 500 to the failure screen; any other
        // code does nothing. A null body throws at data!!.
        userModel.getPayResult(outTradeNo, object : DataCallback<PayResultBean> {
            override fun onSuccess(data: PayResultBean?) {
                when (data!!.getBusiness_code()) {
                    200 -> {
                        //判断vip类型
                        val vip = when (vipType) {
                            "999" -> {
                                2
                            }
                            "9999" -> {
                                3
                            }
                            else -> {
                                1
                            }
                        }
                        // Posted so that other EventBus subscribers learn of the new VIP state.
                        // text is set only when the server returned a non-empty vip_type,
                        // otherwise it keeps the holder's default.
                        val fullStateHolder = FullStateHolder()
                        fullStateHolder.enabled = true
                        fullStateHolder.count = vip
                        if (!TextUtils.isEmpty(data.vip_type)) {
                            fullStateHolder.text = data.vip_type
                        }
                        EventBus.getDefault().post(fullStateHolder)
                        // Saved before the success screen opens, so that screen and later ones can
                        // read the level.
                        PreferenceHelper.getInstance(this@PayActivity).putInt("vip_type", vip)
                        jumpToPayResult(true)
                    }
                    500 -> {
                        // Unlike jumpToPayResult, this intent carries no vip_name.
                        val intent = Intent(
                            context,
                            PayDetailsActivity::class.java
                        )

                        // The failure screen gets the current payMethod.
                        intent.putExtra("pay_result", false)
                        intent.putExtra("pay_method", payMethod)
                        startActivity(intent)
                    }
                }
            }

            override fun onError(code: Int, msg: String) {
                // There is no retry; the user only sees the toast.
                Toast.makeText(context, "支付结果查询失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Requests a WeChat prepay order for vipType, buttonType and vipFlag, then copies the server's
     * signing fields into a PayReq and hands it to WeChat. The payment outcome does not come back
     * through this method.
     */
    private fun createWechatOrder() {
        showLoadingDialog("正在生成订单")
        userModel.createWxPayment(
            vipType,
            "",
            "",
            "0",
            buttonType,
            vipFlag,
            "", object : DataCallback<PayWXData> {
                override fun onSuccess(data: PayWXData?) {
                    data?.run {
                        val api =
                            WXAPIFactory.createWXAPI(this@PayActivity, "WECHAT_APP_ID_PLACEHOLDER", true)
                        // Stored before sendReq so the later PaySuccessEvent can query this
                        // order.
                        outTradeNo = out_trade_no
                        api.registerApp("WECHAT_APP_ID_PLACEHOLDER")
                        val request = PayReq()
                        // Every PayReq field comes from the server response; none is computed on
                        // the client.
                        request.appId = appid
                        request.partnerId = partnerid
                        request.prepayId = prepayid
                        request.packageValue = packageValue
                        request.nonceStr = noncestr
                        request.timeStamp = timestamp
                        request.sign = sign
                        api.sendReq(request)
                    }
                    // Runs whether or not the response had data; with a null response no request
                    // is sent and the user sees nothing more.
                    dismissLoadingDialog()
                }

                override fun onError(code: Int, msg: String) {
                    dismissLoadingDialog()
                    Toast.makeText(context, "订单生成失败", Toast.LENGTH_SHORT).show()
                }
            }
        )
    }

    /**
     * Sends the same arguments as createWechatOrder, but the server returns a ready-made order
     * string for the Alipay SDK.
     */
    private fun createAlipayOrder() {
        showLoadingDialog("正在生成订单")
        userModel.createOrder(vipType, "", "", "0", buttonType, vipFlag, "", object : DataCallback<OrderBean> {
            override fun onSuccess(data: OrderBean?) {
                // A null response throws here, before outTradeNo changes.
                outTradeNo = data!!.out_trade_no
                val resInfo = data.order_string
                // payV2 blocks until the Alipay flow finishes, so it runs on its own thread. The
                // loading dialog closes as soon as that thread starts.
                val payRunnable = Runnable { pay(this@PayActivity, resInfo) }
                val payThread = Thread(payRunnable)
                payThread.start()
                dismissLoadingDialog()
            }

            override fun onError(code: Int, msg: String) {
                dismissLoadingDialog()
                Toast.makeText(context, "订单生成失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Runs on the worker thread started by createAlipayOrder and forwards the result map to
     * payHandler on the activity's thread.
     */
    private fun pay(click: PayActivity, orderInfo: String?) {
        val alipay = PayTask(click)
        val result = alipay.payV2(orderInfo, true)
        val msg = Message()
        msg.what = payResultWhat
        msg.obj = result
        payHandler.sendMessage(msg)
    }

    /**
     * Fetches the packages for classType and rebuilds the carousel, the privilege header, the ad
     * banner and the class grid. The lists are cleared first, so reloads after a login do not
     * duplicate entries. On error nothing changes.
     */
    private fun loadVipData() {
        userModel.getPayVip(classType, object : DataCallback<PayVipBean> {
            override fun onSuccess(data: PayVipBean?) {
                if (vipTypeList.size > 0)
                    vipTypeList.clear()
                if (classVipList.size > 0)
                    classVipList.clear()

                // The all-VIP privileges are kept for the privilege screen that iv_tequan opens.
                allVipPrivileges = data!!.getAll_vip_privilege() as ArrayList<AllVipPrivilege>?
                classVipList.addAll(data.getClass_vip_list())

                val classVipData = data.getClass_vip_data()
                val allVipData = data.getAll_vip_data()
                val lifelongAllVipData = data.getLifelong_all_vip_data()
                val vipDatas = JSONArray()

                // Slot order matters: 0 is the class package, 1 all-VIP and 2 lifelong. classType
                // "999" selects slot 1 and "9999" slot 2, both here and in initPresenters, and the
                // class tap handler always rewrites slot 0. The class marked selected (else the
                // first in classVipList) fills slot 0, so the list must not be empty.
                val markedClass = classVipList.firstOrNull { it.getIs_selected() == 1 }
                val slotClass = markedClass ?: classVipList[0]
                val yearVipData = JSONObject()
                // The class slot's name is the class name plus "SVIP", for example "Math" becomes
                // "MathSVIP".
                yearVipData.put("name", "${slotClass.getClass_name()}SVIP")
                yearVipData.put("price", slotClass.getPrice())
                yearVipData.put("motto", classVipData.getMotto())
                // The class slot and the lifelong slot carry an empty per-day text, so
                // vip_price_day shows blank for them.
                yearVipData.put("per_day", "")
                yearVipData.put("vip_type", slotClass.getVip_type())


                val allVipDatad = JSONObject()
                allVipDatad.put("name", allVipData.getName())
                allVipDatad.put("price", allVipData.getPrice())
                allVipDatad.put("motto", allVipData.getMotto())
                allVipDatad.put("per_day", allVipData.getPer_day())
                allVipDatad.put("vip_type", allVipData.getVip_type())


                val lifelongVipData = JSONObject()
                lifelongVipData.put("name", lifelongAllVipData.getName())
                lifelongVipData.put("price", lifelongAllVipData.getPrice())
                lifelongVipData.put("motto", lifelongAllVipData.getMotto())
                lifelongVipData.put("per_day", "")
                lifelongVipData.put("vip_type", lifelongAllVipData.getVip_type())


                // The order of these puts fixes the slot indices that the comment above describes.
                vipDatas.run {
                    put(yearVipData)
                    put(allVipDatad)
                    put(lifelongVipData)
                }

                // Always 3 here. getString turns numeric prices into text, for example 198 becomes
                // "198".
                val size = vipDatas.length()
                if (size > 0) {
                    for (p in 0 until size) {
                        val vipTypeBean = VipTypeBean()
                        val jsonObject = vipDatas.getJSONObject(p)
                        vipTypeBean.setName(jsonObject.getString("name"))
                        vipTypeBean.setPrice(jsonObject.getString("price"))
                        vipTypeBean.setMotto(jsonObject.getString("motto"))
                        vipTypeBean.setPer_day(jsonObject.getString("per_day"))
                        vipTypeBean.setVip_type(jsonObject.getString("vip_type"))
                        vipTypeList.add(vipTypeBean)
                    }
                }

                // The adapter is refreshed after the list is refilled, so the cards show the new
                // entries.
                vipTypeAdapter!!.notifyDataSetChanged()
                // updateVipPrice below sets these same four values again for the slot that
                // classType picks.
                findViewById<TextView>(R.id.vip_price)!!.text = vipTypeList[1].getPrice()
                findViewById<TextView>(R.id.vip_price_day)!!.text = vipTypeList[1].getPer_day()
                vipName = vipTypeList[1].getName()
                vipType = vipTypeList[1].getVip_type()

                // When no class is marked, selectedClass keeps its previous value.
                if (markedClass != null) {
                    selectedClass = markedClass
                }
                // showClassList may append a placeholder to classVipList, but that happens after
                // slot 0 has been chosen, so the placeholder can never fill the slot.
                loadClassPrivileges(selectedClass)
                showAdBanner(data)
                applyVipPrivileges(data)
                showClassList()
                if (classType == "999") {//ALLVIP
                    findViewById<DiscreteScrollView>(R.id.vip_type_recyclerview)!!.scrollToPosition(1)
                    updateVipPrice(1)
                } else if (classType == "9999") {//终身VIP
                    findViewById<DiscreteScrollView>(R.id.vip_type_recyclerview)!!.scrollToPosition(2)
                    updateVipPrice(2)
                } else {
                    findViewById<DiscreteScrollView>(R.id.vip_type_recyclerview)!!.scrollToPosition(0)
                    updateVipPrice(0)
                }
                // The payment bar becomes visible only after a successful load.
                findViewById<LinearLayout>(R.id.ll_pay)!!.visibility = View.VISIBLE
            }

            override fun onError(code: Int, msg: String?) {

            }
        })
    }

    /**
     * Turns every all-VIP privilege into a PayPrivilegeBean, shows the first one in the header
     * views and lists the rest in a 3-column grid. The list must hold at least one item, or
     * privilegeItems[0] throws. For example, 7 privileges give 1 header and 6 grid cells in 2
     * rows.
     */
    private fun applyVipPrivileges(data: PayVipBean) {
        if (privilegeItems.size > 0)
            privilegeItems.clear()
        val size = data.getAll_vip_privilege().size
        for (i in 0 until size) {
            val privilege = data.getAll_vip_privilege()[i] as AllVipPrivilege
            val privilegeBean = PayPrivilegeBean()
            privilegeBean.setTitle(privilege.getName())
            privilegeBean.setIcon(privilege.getIcon())
            privilegeBean.setInfo(privilege.getDescription())
            privilegeItems.add(privilegeBean)
        }
        // 第一项单独展示，其余放进列表
        ImageLoadHelper.loadImage(privilegeItems[0].getIcon(), this, findViewById<ImageView>(R.id.icon_img))
        findViewById<TextView>(R.id.tv_title)!!.text = privilegeItems[0].getTitle()
        findViewById<TextView>(R.id.tv_content)!!.text = privilegeItems[0].getInfo()
        privilegeItems.remove(privilegeItems[0])
        // Vertical scrolling is turned off inside this grid.
        val gridLayoutManager = object : GridLayoutManager(context, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.mRecyclerView)!!.layoutManager = gridLayoutManager
        // A new adapter is set on each call, so a reload replaces the old grid contents.
        val adapter = PayListAdapter(context, privilegeItems)
        findViewById<RecyclerView>(R.id.mRecyclerView)!!.adapter = adapter
    }

    /**
     * The banner is shown only when the ad's is_show equals 1; otherwise the ad layout is hidden.
     */
    private fun showAdBanner(data: PayVipBean) = if (data.getAll_vip_data().getAd().getIs_show() == 1) {
        findViewById<RelativeLayout>(R.id.adLayout)!!.visibility = View.VISIBLE
        val options: RequestOptions = RequestOptions().fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.banner_empty)
        ImageLoadHelper.loadRounded(
            data.getAll_vip_data().getAd().getImg_url(),
            context,
            findViewById<ImageView>(R.id.adImageview)
        )
        // A tap reports the click with the ad id and opens the ad's redirect target.
        findViewById<ImageView>(R.id.adImageview)!!.setOnClickListener {
            AppConstants.adClickSource = "5"
            dataModel.reportAdClick(data.getAll_vip_data().getAd().getAd_id())
            UmengEventReporter.reportEvent(this, "C1106001")
            H5JumpHelper.startActivityFromH5(
                context,
                data.getAll_vip_data().getAd().getRedirect_package()
            )
        }
    } else {
        findViewById<RelativeLayout>(R.id.adLayout)!!.visibility = View.GONE
    }

    /**
     * Attaches this activity as the click handler for every tappable view. agreementCheckBox must
     * already be set by initPresenters.
     */
    override fun onLayoutReady() {
        super.onLayoutReady()
        findViewById<ImageView>(R.id.iv_tequan)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_agreement)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_zfb)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_wx)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.iv_back)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.click_to_login)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_open_now)!!.setOnClickListener(this)
        // The listener reads isChecked rather than its arguments. It also fires when the agreement
        // dialog checks the box in code, so agreementChecked stays in step.
        agreementCheckBox!!.setOnCheckedChangeListener { _, _ ->
            agreementChecked = agreementCheckBox!!.isChecked
        }
    }

    override fun initContent(savedInstanceState: Bundle?) {
        loadVipData()
    }

    /**
     * Looks up views, reads the intent extras, creates the API models and adapters, and configures
     * the carousel and the class-privilege grid. Each later step depends on the fields set here.
     */
    override fun initPresenters() {
        agreementCheckBox = findViewById(R.id.checkbox_vip)
        // Registered here and unregistered in onDestroy; without this, neither onEvents handler
        // receives events.
        EventBus.getDefault().register(this)

        buttonType = intent.getStringExtra("button_type")
        vipFlag = intent.getStringExtra("vip_flag")

        userModel = UserApiImpl(this)
        productModel = ProductModelImpl(this)
        //选中的vip
        classType = intent.getStringExtra("class_type").toString()
        refreshUserInfo()
        vipTypeAdapter = VipTypeAdapter(this, vipTypeList)
        findViewById<DiscreteScrollView>(R.id.vip_type_recyclerview)!!.adapter = vipTypeAdapter

        // This uses the same slot mapping as loadVipData and onScrollEnd: slot 0 shows
        // ll_class_vip, and slots 1 and 2 show ll_all_vip.
        if (classType == "999") {
            vipTypeAdapter!!.setSelectedPosition(1)
            UmengEventReporter.reportEvent(this, "C11006")
            findViewById<LinearLayout>(R.id.ll_class_vip)!!.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_all_vip)!!.visibility = View.VISIBLE
        } else if (classType == "9999") {
            vipTypeAdapter!!.setSelectedPosition(2)
            UmengEventReporter.reportEvent(this, "C11007")
            findViewById<LinearLayout>(R.id.ll_class_vip)!!.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_all_vip)!!.visibility = View.VISIBLE
        } else {
            vipTypeAdapter!!.setSelectedPosition(0)
            UmengEventReporter.reportEvent(this, "C11008")
            findViewById<LinearLayout>(R.id.ll_class_vip)!!.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_all_vip)!!.visibility = View.GONE
        }
        // The centered card is drawn at up to 1.2 times its size and the others shrink down to
        // 0.7, each scaling about its own center.
        findViewById<DiscreteScrollView>(R.id.vip_type_recyclerview)!!.setItemTransformer(
            ScaleTransformer.Builder()
                .setMaxScale(1.2f)
                .setMinScale(0.7f)
                .setPivotX(Pivot.X.CENTER)
                .setPivotY(Pivot.Y.CENTER)
                .build()
        )
        findViewById<DiscreteScrollView>(R.id.vip_type_recyclerview)!!.addScrollStateChangeListener(object :
            DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder> {
            // The only place where a user's swipe changes the selected package. It updates the
            // price texts, vipType, vipName, the visible section and the adapter's selection. For
            // example, landing on slot 2 shows the lifelong price with a blank per-day text.
            override fun onScrollEnd(holder: RecyclerView.ViewHolder, position: Int) {
                currentPosition = position
                if (position == 0) {
                    UmengEventReporter.reportEvent(this@PayActivity, "C11008")
                    findViewById<LinearLayout>(R.id.ll_class_vip)!!.visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_all_vip)!!.visibility = View.GONE
                } else if (position == 1) {
                    UmengEventReporter.reportEvent(this@PayActivity, "C11006")
                    findViewById<LinearLayout>(R.id.ll_class_vip)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_all_vip)!!.visibility = View.VISIBLE
                } else {
                    UmengEventReporter.reportEvent(this@PayActivity, "C11007")
                    findViewById<LinearLayout>(R.id.ll_class_vip)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_all_vip)!!.visibility = View.VISIBLE
                }

                // Indexes vipTypeList directly, so it relies on loadVipData having filled all
                // three slots.
                findViewById<TextView>(R.id.vip_price)!!.text = vipTypeList[position].getPrice()
                findViewById<TextView>(R.id.vip_price_day)!!.text = vipTypeList[position].getPer_day()
                vipType = vipTypeList[position].getVip_type()
                vipName = vipTypeList[position].getName()
                vipTypeAdapter!!.setSelectedPosition(position)
            }

            override fun onScroll(
                scrollPosition: Float,
                currentIndex: Int,
                newIndex: Int,
                currentHolder: RecyclerView.ViewHolder?,
                newCurrent: RecyclerView.ViewHolder?
            ) {
            }

            override fun onScrollStart(holder: RecyclerView.ViewHolder, position: Int) {}
        })

        findViewById<RecyclerView>(R.id.six_mRecyclerView)!!.layoutManager = object : GridLayoutManager(context, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.six_mRecyclerView)!!
            .addItemDecoration(DividerGridItemDecoration(context, R.color.translate, 12))
        // classAdapter shares privilegeList, so loadVipPrivileges only needs to notify it.
        classAdapter = PayClassifyListAdapter(context, privilegeList)
        findViewById<RecyclerView>(R.id.six_mRecyclerView)!!.adapter = classAdapter
    }

    /**
     * Builds a new dialog on each call. Confirming checks the box, reports the same event as
     * tv_open_now, and then pays or sends the user to log in; closing only dismisses the dialog.
     */
    private fun showAgreementDialog() {
        agreementDialog = ActivationDialog(this)
        agreementDialog!!.setListener(object : ActivationDialog.ActivationListener {
            override fun onConfirm() {
                agreementCheckBox?.isChecked = true
                when (currentPosition) {
                    0 -> UmengEventReporter.reportEvent(context, "C11003")
                    1 -> UmengEventReporter.reportEvent(context, "C11001")
                    else -> UmengEventReporter.reportEvent(context, "C11004")
                }
                if (MyApplication.getInstance().isLoggedIn) {
                    submitPayOrder()
                } else {
                    gotoLogin()
                }
            }

            override fun onClose() {
                agreementDialog!!.dismiss()
            }
        })
        agreementDialog!!.show()
    }

    override fun onClick(v: View?) {
        // Only the branches that open another screen set this intent; it is started once after the
        // when.
        var intent: Intent? = null
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.iv_tequan -> {
                UmengEventReporter.reportEvent(this, "C11005")
                val bundle = Bundle()
                // This extra is null until loadVipData has succeeded.
                bundle.putSerializable("data", allVipPrivileges)
                intent = Intent(context, VipPrivilegeActivity::class.java).putExtras(bundle)
            }
            R.id.tv_agreement -> intent = Intent(context, HtmlActivity::class.java)
                .putExtra("web_url", ApiUrls.getVipAgreementUrl())
            R.id.click_to_login -> gotoLogin()
            R.id.rl_zfb -> {
                // Both rows are reset first, so only the tapped row looks selected.
                reSet()
                findViewById<RelativeLayout>(R.id.rl_zfb)!!.background =
                    ContextCompat.getDrawable(this, R.drawable.vip_pay_select_bg)
                findViewById<ImageView>(R.id.iv_select_pay)!!.visibility = View.VISIBLE
                payMethod = 1
            }
            R.id.rl_wx -> {
                reSet()
                findViewById<RelativeLayout>(R.id.rl_wx)!!.background =
                    ContextCompat.getDrawable(this, R.drawable.vip_pay_select_bg)
                // The WeChat row's mark is iv_unselect, and reSet hides it again.
                findViewById<ImageView>(R.id.iv_unselect)!!.visibility = View.VISIBLE
                payMethod = 2
            }
            R.id.tv_open_now -> {
                // The checks run in this order: agreement, then login, then the chosen payment
                // method.
                if (!agreementChecked) {
                    showAgreementDialog()
                } else {
                    when (currentPosition) {
                        0 -> UmengEventReporter.reportEvent(this, "C11003")
                        1 -> UmengEventReporter.reportEvent(this, "C11001")
                        else -> UmengEventReporter.reportEvent(this, "C11004")
                    }
                    if (MyApplication.getInstance().isLoggedIn) {
                        submitPayOrder()
                    } else {
                        gotoLogin()
                    }
                }
            }
        }
        if (intent != null) startActivity(intent)

    }

    /**
     * payMethod 1 creates an Alipay order and 2 a WeChat order; any other value does nothing.
     */
    private fun submitPayOrder() = when (payMethod) {
        1 -> {
            createAlipayOrder()
        }
        2 -> {
            createWechatOrder()
        }
        else -> {}
    }

    /**
     * Pads the list with one placeholder when its size is not a multiple of 3, then binds it to a
     * non-scrolling 3-column grid. For example, 5 classes become 6 cells. loadVipData clears the
     * list before each load, so placeholders do not pile up.
     */
    private fun showClassList() {
        if (classVipList.size % 3 != 0) {
            val clBean = ClassVipListBean()
            clBean.setClass_name("更新中")
            clBean.setName("敬请期待")
            // A negative price marks the placeholder; the converter below uses it to disable the
            // cell.
            clBean.setPrice(-1)
            classVipList.add(clBean)
        }
        SuperWrapperBuilder(this)
            .setRecyclerView(findViewById<RecyclerView>(R.id.classRecyclerview))
            .setItemLayoutId(R.layout.item_pay_classify_layout)
            .setLayoutManager(object : GridLayoutManager(this, 3) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            })
            .setItemDecoration(DividerGridItemDecoration(this, NightThemeColors.getPanelBackgroundColor(), 0))
            .setConvertCommand("convert_commend",
                ItemConverter { holder, item, position ->
                    val t = item as ClassVipListBean
                    holder!!.setText(
                        R.id.titlename,
                        t.getClass_name()
                    )

                    // A disabled view does not deliver clicks, so the placeholder cannot be
                    // selected. It shows its name in place of a price.
                    if (t.getPrice() < 0) {
                        holder.getConvertView().setEnabled(false)
                        holder.setText(R.id.pricetext, t.getName())
                    } else {
                        holder.getConvertView().setEnabled(true)
                        // For example, a price of 198 is shown as "198元/年".
                        holder.setText(R.id.pricetext, t.getPrice().toString() + "元/年")
                    }
                    val bcLayout = holder.getView<View>(R.id.bcLayout) as RoundRelativeLayout
                    val ivSelect = holder.getView<ImageView>(R.id.iv_select)
                    val tagLabLayout = holder.getView<LinearLayout>(R.id.tagLabLayout)
                    // The tag row appears only when is_just_watch equals 1.
                    if (t.getIs_just_watch() == 1) {
                        tagLabLayout.visibility = View.VISIBLE
                    } else {
                        tagLabLayout.visibility = View.GONE
                    }
                    if (t.getIs_selected() == 1) {
                        //选中
                        holder.setTextColorRes(R.id.titlename, R.color.EFCDA6)
                        holder.setTextColorRes(R.id.pricetext, R.color.C27323F)
                        bcLayout.getDelegate().setStrokeWidth(1.5f)
                        bcLayout.getDelegate()
                            .setBackgroundColor(ContextCompat.getColor(context, R.color.F9F6EF))
                        ivSelect.visibility = View.VISIBLE
                    } else {
                        holder.setTextColorRes(R.id.titlename, R.color.C27323F)
                        holder.setTextColorRes(R.id.pricetext, R.color.C27323F)
                        bcLayout.getDelegate()
                            .setBackgroundColor(ContextCompat.getColor(context, R.color.F9F6EF))
                        bcLayout.getDelegate().setStrokeWidth(0f)
                        ivSelect.visibility = View.GONE
                    }
                    // A tap marks this class as the only selected one, notifies
                    // priceChangeListener, loads the class's privileges, and rewrites carousel
                    // slot 0 with the class's name, price and vip_type.
                    holder.getConvertView().setOnClickListener { view ->
                        SlsLogHelper.logAppEvent(this@PayActivity, "C1102003")
                        UmengEventReporter.reportEvent(this@PayActivity, "C1102003")
                        // The loop visits every index, so each other entry's is_selected flag is
                        // cleared to 0.
                        val lifeSize: Int = classVipList.size - 1
                        if (lifeSize >= 0) {
                            for (i in 0..lifeSize) {
                                if (i == position) {
                                    classVipList[i].setIs_selected(1)
                                    if (priceChangeListener != null) {
                                        priceChangeListener!!.onPriceChanged(view, classVipList[i])
                                    }
                                    loadClassPrivileges(classVipList[i])
                                } else {
                                    classVipList[i].setIs_selected(0)
                                }
                            }
                        }
                        // The whole grid is redrawn, so the old selection loses its stroke and
                        // check mark.
                        findViewById<RecyclerView>(R.id.classRecyclerview)!!.adapter!!.notifyDataSetChanged()

                        // Slot 0 is rewritten in place, and vipType and vipName switch to this
                        // class right away. The per-day text is left unchanged.
                        vipTypeList[0].setName(classVipList[position].getClass_name() + "SVIP")
                        vipTypeList[0].setPrice(classVipList[position].getPrice().toString())
                        vipTypeList[0].setVip_type(classVipList[position].getVip_type().toString())
                        vipType = classVipList[position].getVip_type().toString()
                        vipName = vipTypeList[0].getName()
                        findViewById<TextView>(R.id.vip_price)!!.text = vipTypeList[0].getPrice()
                        vipTypeAdapter!!.notifyDataSetChanged()
                    }
                })
            .build()!!
            .setData(classVipList, true)
    }

    /**
     * Replaces privilegeList with the privileges of the given package id. On error the old list
     * stays on screen.
     */
    private fun loadVipPrivileges(vipType: String) {
        productModel!!.getVipPrivileges(vipType, object : DataCallback<VipGetPrivilegesBean> {
            override fun onSuccess(data: VipGetPrivilegesBean?) {
                privilegeList.clear()
                privilegeList.addAll(data!!.getList())
                classAdapter!!.notifyDataSetChanged()
            }

            override fun onError(code: Int, msg: String) {}
        })
    }

    private fun loadClassPrivileges(clazz: ClassVipListBean?) {
        // The "" + prefix turns the numeric vip_type into the text the API call takes; clazz must
        // be non-null.
        loadVipPrivileges("" + clazz!!.getVip_type())
    }

    /**
     * Returns both payment rows to the unselected background and hides both marks: iv_select_pay
     * belongs to the Alipay row and iv_unselect to the WeChat row.
     */
    fun reSet() {
        findViewById<RelativeLayout>(R.id.rl_zfb)!!.background =
            ContextCompat.getDrawable(this, R.drawable.vip_pay_unselect_bg)
        findViewById<RelativeLayout>(R.id.rl_wx)!!.background =
            ContextCompat.getDrawable(this, R.drawable.vip_pay_unselect_bg)
        findViewById<ImageView>(R.id.iv_select_pay)!!.visibility = View.GONE
        findViewById<ImageView>(R.id.iv_unselect)!!.visibility = View.GONE
    }

    /**
     * Sets the same price texts, vipName and vipType as onScrollEnd does, but leaves section
     * visibility, analytics and the adapter's selection alone.
     */
    fun updateVipPrice(position: Int) {
        findViewById<TextView>(R.id.vip_price)!!.text = vipTypeList[position].getPrice()
        findViewById<TextView>(R.id.vip_price_day)!!.text = vipTypeList[position].getPer_day()
        vipName = vipTypeList[position].getName()
        vipType = vipTypeList[position].getVip_type()
    }

    /**
     * Opens PayDetailsActivity with the result flag, payMethod and vipName. In this class it is
     * called only on success.
     */
    fun jumpToPayResult(payResult: Boolean) {
        val intent = Intent(this, PayDetailsActivity::class.java)
        intent.putExtra("pay_result", payResult)
        intent.putExtra("pay_method", payMethod)
        intent.putExtra("vip_name", vipName)
        startActivity(intent)
    }

    fun onPayCancelled() {}

    /**
     * Public, so other code can be told when a class tap changes the price.
     */
    fun setPriceChangeListener(onChangepriceLitener: OnPriceChangeListener) {
        priceChangeListener = onChangepriceLitener
    }

    interface OnPriceChangeListener {
        /**
         * Receives the tapped grid cell and the class bean that was just selected.
         */
        fun onPriceChanged(v: View?, changePriceBean: ClassVipListBean?)
    }

    override fun isLoginRequired(): Boolean {
        return true
    }

    override fun initBeforeCreate() {
        // Sets activity_open_vip as the content view; every findViewById in this class looks up
        // views from it.
        setContentWithReadBook(R.layout.activity_open_vip, false)
    }
}
