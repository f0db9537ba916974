/*
 * Shows the study area: a sign-in panel with an embedded social-login child fragment while signed
 * out, and three tabbed pages plus a motto text once signed in. setupViews binds the views,
 * registers with EventBus and attaches the login fragment. After that, lazyLoad and the EventStudy
 * and LoginStateEvent handlers switch the panels, build the tabs or request a refresh, and reload
 * the motto through UserApiImpl. The fragments list is shared state: while it is empty the tabs
 * have not been built yet.
 */
package com.ralvevel.hk.fragment.study

import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ralvevel.hk.MyApplication
import com.ralvevel.hk.R
import com.ralvevel.hk.adapter.TabPageFragmentAdapter
import com.ralvevel.hk.bean.EventStudy
import com.ralvevel.hk.bean.MyStudyBean
import com.ralvevel.hk.bean.UploadStuBean
import com.ralvevel.hk.controller.login.MoblieLoginActivity
import com.ralvevel.hk.controller.pay.PayActivity
import com.ralvevel.hk.controller.user.setting.MessagePushNotificationSettingActivity
import com.ralvevel.hk.core.BaseFragment
import com.ralvevel.hk.fragment.user.LoginBottomSocialFragment
import com.ralvevel.hk.model.impl.UserApiImpl
import com.ralvevel.hk.widget.roundviwe.RoundTextView
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import api.DataCallback
import api.ErrorHandler
import com.ralvevel.hk.event.LoginStateEvent
import callback.FragmentCallback

/**
 * 我的学习
 */
class StudyRecordFragment : BaseFragment(), FragmentCallback {

    private lateinit var encourageText: TextView
    private lateinit var slidingTabLayout: com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout
    private lateinit var viewPager: ViewPager
    private val tabTitles = arrayOf("我学过的", "我下载的", "我收藏的")
    /**
     * Stays empty until setupTabs fills it; the login handler checks its size to choose between
     * building the tabs and posting a refresh.
     */
    private val fragments = ArrayList<Fragment>()

    private var pageAdapter: TabPageFragmentAdapter? = null
    private var studyModel: UserApiImpl? = null
    private lateinit var unSigninLayout: LinearLayout
    private lateinit var otherPhoneNumView: TextView
    private lateinit var oneLoginButton: RoundTextView
    private var loginFragment: LoginBottomSocialFragment? = null
    private lateinit var setTimeView: ImageView

    override fun setupViews(view: View?) {
        // The registration made here is undone in onDestroy, so events keep arriving while the
        // fragment object exists.
        EventBus.getDefault().register(this)
        studyModel = UserApiImpl(context as ErrorHandler?)
        encourageText = findView(R.id.encourage_text) as TextView
        setTimeView = findView(R.id.iv_set_time) as ImageView
        unSigninLayout = findView(R.id.mUnSinginLayout) as LinearLayout
        otherPhoneNumView = findView(R.id.mOtherPhoneNum) as TextView
        oneLoginButton = findView(R.id.mOneLoginBtn) as RoundTextView
        otherPhoneNumView.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        slidingTabLayout = findView(R.id.mSliding_TabLayout) as SlidingTabLayout
        viewPager = findView(R.id.mView_Pager) as ViewPager

        // 设置点击事件监听器
        encourageText.setOnClickListener { v -> openPayActivity(v) }
        
        // 初始化 LoginBottomSocialFragment
        loginFragment = LoginBottomSocialFragment.newInstance()
        // The instance is kept in loginFragment so that onHiddenChanged and the login event can
        // later dismiss or show its popup.
        loginFragment!!.setFallbackView(oneLoginButton)
        loginFragment!!.setPopupMode(0)
        
        // Allowing state loss lets the commit go through even after instance state was saved, but
        // such a transaction may not be restored.
        childFragmentManager.beginTransaction()
                .replace(R.id.mFrameLayout, loginFragment!!)
            .commitAllowingStateLoss()

        //判断是否登录
        unSigninLayout.visibility= if(!MyApplication.getInstance().isLoggedIn()) View.VISIBLE else View.GONE
        oneLoginButton.setOnClickListener { v -> onOneLoginClick(v) }
        otherPhoneNumView.setOnClickListener { v -> openLoginActivity(v) }
        setTimeView.setOnClickListener { v -> openMessageSettings(v) }


        // The light theme uses the stu_dark_set drawable, and any other theme uses stu_white_set.
        if (MyApplication.isLightTheme()) {
            setTimeView.background = ContextCompat.getDrawable(requireActivity(), R.drawable.stu_dark_set)
        } else {
            setTimeView.background = ContextCompat.getDrawable(requireActivity(), R.drawable.stu_white_set)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 清理EventBus注册，避免内存泄漏
        EventBus.getDefault().unregister(this)
    }

    /**
     * Null events are ignored, and the motto is reloaded only while signed in; tabs are not
     * touched here.
     */
    @Subscribe
    fun onEvents(eventStudy: EventStudy?) {
        if (eventStudy == null) {
            return
        }
        if (MyApplication.getInstance().isLoggedIn()) {
            loadMotto()
        }
    }
    

    
    /**
     * The popup follows visibility: it is dismissed whenever the fragment is hidden and shown
     * again whenever it becomes visible, whatever the login state.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // 当Fragment隐藏显示状态改变时，处理弹窗状态
        if (loginFragment != null && hidden) {
            // 隐藏时关闭弹窗
            loginFragment?.dismissPopup()
        }
        // 当Fragment显示时，显示弹窗
        if (loginFragment != null && !hidden) {
            loginFragment?.showPopupForLoginType()
        }
    }

    @Subscribe
    fun onEvents(event: LoginStateEvent?) {
        if (event == null) {
            return
        }
        // The signed-out panel and ll_login_view are always set to opposite visibilities.
        if (MyApplication.getInstance().isLoggedIn()) {
            unSigninLayout.visibility = View.GONE
            (view?.findViewById<View>(R.id.ll_login_view) as LinearLayout).visibility = View.VISIBLE
        } else {
            unSigninLayout.visibility = View.VISIBLE
            (view?.findViewById<View>(R.id.ll_login_view) as LinearLayout).visibility = View.GONE
        }

        // Example: sign-in after lazyLoad ran while signed out leaves fragments at size 0, so the
        // tabs are built; a later enabled event sees size 3 and instead posts an UploadStuBean
        // with isRefresh true for its subscribers.
        if (event.enabled) {
            loginFragment?.dismissPopup()
            
            if (fragments.size < 1) {
                setupTabs()
            } else {
                val bean = UploadStuBean()
                bean.isRefresh = true
                EventBus.getDefault().post(bean)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_record_study
    }

    override fun lazyLoad() {
        super.lazyLoad()
        if (MyApplication.getInstance().isLoggedIn()) {
            setupTabs()
        }
    }

    /**
     * Appends three pages in the same order as tabTitles without clearing the list first; each
     * newInstance result is forced non-null with !!.
     */
    fun setupTabs() {
        val alreadyStudyFragment = AlreadyStudyMainFragment.newInstance()!!
        fragments.add(alreadyStudyFragment)

        val downloadFragment = MyDownloadFragment.newInstance()!!
        fragments.add(downloadFragment)

        val collectionFragment = MyCollectionFragment.newInstance()!!
        fragments.add(collectionFragment)

        // The pages are managed by this fragment's child fragment manager together with this fragment's
        // tabTitles, in the same order as fragments.
        val supportFragmentManager=childFragmentManager
        pageAdapter = TabPageFragmentAdapter(supportFragmentManager, fragments, tabTitles)
        viewPager.adapter = pageAdapter
        // Binding the tab strip to the pager after the adapter is set lets it read the page titles
        // and count.
        slidingTabLayout.setViewPager(viewPager)
        //默认选中第一个条目
        slidingTabLayout.currentTab = 0
        //获取激励语数据
        loadMotto()
    }

    /**
     * Part of FragmentCallback: tab changes are ignored, and getFragment returns this fragment.
     */
    override fun onTabChanged(position: Int) {}

    override fun getFragment(): Fragment {
        return this
    }

    /**
     * Does nothing while studyModel is null, which is the case before setupViews. A null result or
     * an error leaves the current motto text unchanged.
     */
    fun loadMotto() {
        studyModel?.getMyStudy(object : DataCallback<MyStudyBean?> {
            override fun onSuccess(data: MyStudyBean?) {
                if (data != null) {
                    encourageText.text=data.motto
                }
            }

            override fun onError(errorCode: Int, errorMsg: String?) {}
        })
    }

    fun refreshData() {
    }

    /**
     * 打开支付页面
     */
    private fun openPayActivity(v: View) {
        val intent = Intent(context, PayActivity::class.java)
        // PayActivity receives class_type as the string "0", not as a number.
        intent.putExtra("class_type", "0")
        startActivity(intent)
    }

    /**
     * 打开登录页面
     */
    private fun openLoginActivity(v: View) {
        startActivity(Intent(context, MoblieLoginActivity::class.java))
    }

    /**
     * 一键登录点击事件
     */
    private fun onOneLoginClick(v: View?) {
        goToLogin()
    }

    /**
     * 打开消息设置页面
     */
    private fun openMessageSettings(v: View) {
        startActivityIfLoggedIn(MessagePushNotificationSettingActivity::class.java)
    }
}
