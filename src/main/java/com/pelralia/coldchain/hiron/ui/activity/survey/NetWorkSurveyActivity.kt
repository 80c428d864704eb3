/*
 * Collects an outlet survey on one screen. The screen has a two-page pager holding a
 * competitive-product fragment and a new-outlet fragment, a four-level province, city, district
 * and village picker fed from one area list, street and outlet name fields, a location readout,
 * and one photo strip per page. The fragments push their field values in through the two sendValue
 * overloads. Every input change recomputes the submit button's enabled state from submit() plus
 * the check for the current page. freezer.surveyResult (1 or 2) is set from the pager position,
 * and it decides both that check and which presenter call the submit click makes with the shared
 * SubmitPollingInfo. Location arrives through onLocationChanged, and camera photos come back
 * through onActivityResult into the strip chosen by isThree.
 */
package com.pelralia.coldchain.hiron.ui.activity.survey

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.amap.api.location.AMapLocation
import com.bigkoo.pickerview.OptionsPickerView
import com.pelralia.cloud.rxlifecycle.android.ActivityEvent
import com.pelralia.coldchain.hiron.R
import com.pelralia.coldchain.hiron.app.MyApp
import com.pelralia.coldchain.hiron.data.bean.Area
import com.pelralia.coldchain.hiron.data.bean.Photo
import com.pelralia.coldchain.hiron.data.bean.polling.SubmitPollingInfo
import com.pelralia.coldchain.hiron.net.http.base.ApiException
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhotoActivity
import com.pelralia.coldchain.hiron.ui.base.BaseLocationActivity
import com.pelralia.coldchain.hiron.util.BitmapUtils
import com.pelralia.coldchain.hiron.util.CameraManager
import com.pelralia.coldchain.hiron.util.TextUtil
import com.pelralia.coldchain.hiron.util.UiUtil
import com.pelralia.coldchain.hiron.util.VirtualAddressUtil
import com.pelralia.coldchain.hiron.widget.CustomViewPager
import com.pelralia.coldchain.hiron.widget.ItemThreePhotoView
import com.pelralia.coldchain.hiron.widget.MessageEditTextItem
import com.pelralia.coldchain.hiron.widget.MessageTextItem

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Serves as the view for NetWorkPresenter and as the listener for both fragments.
 * CompetitiveProductFragment.MyListener and NewOutletsFragment.MySecondListener each supply one
 * sendValue overload below.
 */
class NetWorkSurveyActivity : BaseLocationActivity<NetWorkPresenter, NetWorkView>(),
    NetWorkView, View.OnClickListener, EasyPermissions.PermissionCallbacks,
    CompetitiveProductFragment.MyListener,
    NewOutletsFragment.MySecondListener {


    companion object {
        @JvmStatic
        fun show(activity: FragmentActivity) {
            // No extras are put on the intent, so the screen always starts empty and fills freezer
            // from the user's input alone.
            val intent = Intent(activity, NetWorkSurveyActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * These three ints come from the new-outlet fragment through the second sendValue, and are
     * copied into freezer only when page 2 is submitted.
     */
    private var outletStatus: Int = 0
    private var buildingType: Int = 0
    private var buildingLocation: Int = 0

    /**
     * Set only by showLocation. It is true once inspectionAddress is non-null there, and false
     * while a fix is pending or after a location error.
     */
    private var bLocation: Boolean = false
    /**
     * Reflects whether the street name field is non-empty. It is updated by that field's
     * TextWatcher.
     */
    private var hasStreeName: Boolean = false
    /**
     * Names the photo strip that last launched the camera: true for the three-photo strip, false
     * for the six-photo strip. onActivityResult uses it to route the returned photo.
     */
    private var isThree = true
    /**
     * These four cascade flags mark which picker levels hold a valid choice. Choosing a level sets
     * its own flag and clears every level below it, and each picker refuses to open until the
     * level above is set.
     */
    private var isProvince = false
    private var isCity = false
    private var isArea = false
    private var isVillage = false
    /**
     * The single request object that is filled bit by bit and handed to the presenter on submit.
     * Its surveyResult field also records which page is active.
     */
    private val freezer = SubmitPollingInfo()
    /**
     * Address text for the current fix, built by getAddress. It is also sent as
     * freezer.gpsAddress.
     */
    private var inspectionAddress: String? = null
    private var inspectionLatitude: Double? = null
    private var inspectionLongitude: Double? = null
    /**
     * Page-1 completeness flag, recomputed in the first sendValue. A competitor brand or other
     * brand is required, and so is a freezer size.
     */
    private var netWork = false
    /**
     * Page-2 completeness flag, recomputed in the second sendValue from the new-outlet fields.
     */
    private var netWorkNew = false
    private var hasName: Boolean = false
    /**
     * The full flat area list from the presenter, or null until it arrives. Each picker filters it
     * by pid.
     */
    private var list1: MutableList<Area>? = null
    /**
     * Holds the aid values parallel to the names in the picker last built by the first three
     * pickers, so a picker index maps straight to an aid. It is rebuilt each time one of those
     * pickers opens.
     */
    private var list3: MutableList<Any>? = null

    /**
     * These competitor values from CompetitiveProductFragment are copied into freezer when page 1
     * is scrolled to and again on submit.
     */
    private var competitorBrand: String = ""
    private var otherBrand: String = ""
    private var competitorFreezerSize: String = ""

    private var electricalPower: String = ""
    private var otherElectricalPower: String = ""
    private var contactPerson: String = ""
    private var phoneNumber: String = ""
    private var address: String = ""
    private var relationshipType: String = ""
    private var freezerSize: String = ""
    private var otherFreezerSize: String = ""
    /**
     * The aid of the chosen province, city and district. Each one is the pid filter for the next
     * picker down. They start empty, and stay at their old value until a new choice is made at
     * that level.
     */
    private var provinceAid = ""
    private var cityAid = ""
    private var areaAid = ""

    /**
     * Left empty, so this presenter callback has no effect on the screen.
     */
    override fun onServiceSumit(result: Boolean) {
    }

    /**
     * Runs the title setup before the pager, pickers and listeners are wired.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initTitle()
        init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_net_work_survey
    }

    private fun initTitle() {
        val text = findViewById<TextView>(R.id.tv_title)
        text.text = resources.getString(R.string.network_survey)
        text.setTextColor(resources.getColor(R.color.black_44))
        val imageView = findViewById<ImageView>(R.id.iv_close)
        imageView.visibility = View.VISIBLE
        imageView.setImageDrawable(resources.getDrawable(R.mipmap.icon_back))
        imageView.setOnClickListener(this)
        val title = findViewById<View>(R.id.in_title)
        title.setBackgroundColor(resources.getColor(R.color.white))
    }

    private fun init() {
        // NetWorkPagerAdapter supplies the two pages, and setupWithViewPager below takes the tab
        // titles from it.
        val adapter = NetWorkPagerAdapter(this, supportFragmentManager)
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.fm_network, CompetitiveProductFragment.newInstance(), "FirstFragment")
        ft.add(R.id.fm_network, NewOutletsFragment.newInstance(), "SecondFragment")
        findViewById<CustomViewPager>(R.id.fm_network).adapter = adapter
        findViewById<CustomViewPager>(R.id.fm_network).setPagingEnabled(false)
        findViewById<TabLayout>(R.id.tab_tab).setupWithViewPager(findViewById<CustomViewPager>(R.id.fm_network))
        findViewById<TabLayout>(R.id.tab_tab).tabMode = TabLayout.MODE_FIXED
        UiUtil.adjustmentTabLayout(this, findViewById<TabLayout>(R.id.tab_tab))
        findViewById<MessageTextItem>(R.id.province).setOnClickListener(this)
        findViewById<MessageTextItem>(R.id.city).setOnClickListener(this)
        findViewById<MessageTextItem>(R.id.area).setOnClickListener(this)
        findViewById<MessageTextItem>(R.id.village).setOnClickListener(this)
        findViewById<TextView>(R.id.submitTv_net).setOnClickListener(this)
        findViewById<ItemThreePhotoView>(R.id.three_photo).setNetWork()
        // ViewPager reports the leftmost visible page as position here. So while the user drags
        // from page 0 toward page 1, the page-0 branch keeps running until the scroll settles on
        // page 1.
        findViewById<CustomViewPager>(R.id.fm_network).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                when (position) {
                    0 -> {
                        findViewById<ItemThreePhotoView>(R.id.three_photo).visibility = View.VISIBLE
                        findViewById<ItemSixPhotoView>(R.id.photo_view).visibility = View.GONE
                        // Switching to page 1 sets surveyResult to 1 and refreshes the competitor
                        // fields in freezer from the latest sendValue.
                        freezer.surveyResult = 1
                        freezer.competitorBrand = competitorBrand
                        freezer.otherBrand = otherBrand
                        freezer.competitorFreezerSize = competitorFreezerSize
                        // By De Morgan this equals submit() && setSaveBtnEnable(). The button is
                        // enabled only when both the shared fields and the page-1 fields and
                        // photos are complete.
                        findViewById<TextView>(R.id.submitTv_net).isEnabled = !(!submit() || !setSaveBtnEnable())
                    }
                    1 -> {
                        findViewById<ItemThreePhotoView>(R.id.three_photo).visibility = View.GONE
                        findViewById<ItemSixPhotoView>(R.id.photo_view).visibility = View.VISIBLE
                        // The page-2 values are not copied here. They move into freezer only in
                        // the submit click.
                        freezer.surveyResult = 2
                        findViewById<TextView>(R.id.submitTv_net).isEnabled = !(!submit() || !setSaveBtnEnableNew())
                    }
                }
            }

            // Asks for a fresh measure and layout pass after the selected page changes.
            override fun onPageSelected(position: Int) {
                findViewById<CustomViewPager>(R.id.fm_network).requestLayout()
            }

        })
        // With languageType 2 the Google location client is built here. With languageType 1,
        // onResume starts location instead.
        if (MyApp.getInstance().languageType == 2) {
            buildGoogleApiClient() //google定位api
            createLocationRequest()
        }
        // Tapping an empty slot (a null photo) launches the camera only if every permission is
        // already held, and marks isThree false so the result lands in this strip. Tapping a
        // filled slot opens BigPhotoActivity with just that photo at index 0.
        findViewById<ItemSixPhotoView>(R.id.photo_view).setPhotoClickListener(object : ItemSixPhotoView.PhotoClickListener {
            override fun onClick(photo: Photo?, position: Int) {
                if (photo == null) {
                    if (checkCameraAndStorage()) {
                        CameraManager.startTakeAPhoto(this@NetWorkSurveyActivity)
                        isThree = false
                    }
                } else {
                    val photos = java.util.ArrayList<Photo>()
                    photos.add(photo)
                    BigPhotoActivity.show(this@NetWorkSurveyActivity, photos, true, 0, resources.getString(R.string.photo))
                }
            }
        })
        // Same as the six-photo strip above, except a camera launch from here sets isThree true.
        findViewById<ItemThreePhotoView>(R.id.three_photo).setPhotoClickListener(object : ItemThreePhotoView.PhotoClickListener {
            override fun onClick(photo: Photo?, position: Int) {
                if (photo == null) {
                    if (checkCameraAndStorage()) {
                        CameraManager.startTakeAPhoto(this@NetWorkSurveyActivity)
                        isThree = true
                    }
                } else {
                    val photos = java.util.ArrayList<Photo>()
                    photos.add(photo)
                    BigPhotoActivity.show(this@NetWorkSurveyActivity, photos, true, 0, resources.getString(R.string.photo))
                }
            }
        })
        // The area list arrives asynchronously in getActualAreaList. Until it has arrived, or when
        // it failed, no picker opens.
        mPresenter.getActualAreaList(this)
        // Keeps hasStreeName in step with the field, then recomputes the button for whichever page
        // surveyResult names. While surveyResult is still unset, neither branch runs.
        findViewById<MessageEditTextItem>(R.id.street_name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                hasStreeName = findViewById<MessageEditTextItem>(R.id.street_name).value.isNotEmpty()
                if (freezer.surveyResult == 1)
                    findViewById<TextView>(R.id.submitTv_net).isEnabled = submit() && setSaveBtnEnable()
                else if (freezer.surveyResult == 2)
                    findViewById<TextView>(R.id.submitTv_net).isEnabled = submit() && setSaveBtnEnableNew()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Same pattern as the street name watcher, for the outlet name, which feeds hasName.
        findViewById<MessageEditTextItem>(R.id.branches_name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                hasName = findViewById<MessageEditTextItem>(R.id.branches_name).value.isNotEmpty()
                if (freezer.surveyResult == 1)
                    findViewById<TextView>(R.id.submitTv_net).isEnabled = submit() && setSaveBtnEnable()
                else if (freezer.surveyResult == 2)
                    findViewById<TextView>(R.id.submitTv_net).isEnabled = submit() && setSaveBtnEnableNew()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    override fun getView(): NetWorkView? {
        return this
    }

    /**
     * Province, city, district and village each open their own cascade picker. The submit button
     * gathers the form into freezer.
     */
    override fun onClick(v: View?) {
        val i = v?.id
        when (i) {
            R.id.iv_close -> {
                onBackPressed()
            }
            R.id.province -> {
                showButtomDialog()
            }
            R.id.city -> {
                showButtomDialog2()
            }
            R.id.area -> {
                showButtomDialog3()
            }
            R.id.village -> {
                showButtomDialog4()
            }
            R.id.submitTv_net -> {
                // These shared text fields are read at click time for both pages, so edits made
                // after the button was enabled are still sent.
                freezer.outletName = findViewById<MessageEditTextItem>(R.id.branches_name).value
                freezer.contactName = findViewById<MessageEditTextItem>(R.id.contact).value
                freezer.phoneNum = findViewById<MessageEditTextItem>(R.id.contact_number).value
                freezer.streetName = findViewById<MessageEditTextItem>(R.id.street_name).value
                freezer.houseNumber = findViewById<MessageEditTextItem>(R.id.house_number).value
                freezer.rtOrRw = findViewById<MessageEditTextItem>(R.id.rt_rw).value
                // inspectionAddress is the value used by showLocation, which had to be non-empty
                // for the button to be enabled.
                freezer.gpsAddress = inspectionAddress
                // For page 1, the competitor values and the three-strip photos go to
                // submitNetWork.
                if (freezer.surveyResult == 1) {
                    freezer.competitorBrand = competitorBrand
                    freezer.otherBrand = otherBrand
                    freezer.competitorFreezerSize = competitorFreezerSize

                    mPresenter.submitNetWork(this, freezer, findViewById<ItemThreePhotoView>(R.id.three_photo).photo)
                    Log.e("123", findViewById<ItemThreePhotoView>(R.id.three_photo).photo.size.toString())
                } else if (freezer.surveyResult == 2) {
                    freezer.outletStatus = outletStatus
                    freezer.buildingType = buildingType
                    freezer.buildingLocation = buildingLocation
                    freezer.electricalPower = electricalPower
                    freezer.otherElectricalPower = otherElectricalPower
                    freezer.contactPerson = contactPerson
                    freezer.phoneNumber = phoneNumber
                    freezer.address = address
                    freezer.relationshipType = relationshipType
                    freezer.freezerSize = freezerSize
                    freezer.otherFreezerSize = otherFreezerSize

                    mPresenter.submitNetWorkNew(this, freezer, findViewById<ItemSixPhotoView>(R.id.photo_view).photo)
                    Log.e("123", findViewById<ItemSixPhotoView>(R.id.photo_view).photo.size.toString())
                }
            }
        }
    }

    /**
     * Picks the label text in this order: the address if there is one, otherwise the location
     * error message if there is one, otherwise the "locating" text. It then recomputes the button,
     * because bLocation may have changed.
     */
    private fun showLocation() {
        if (!TextUtil.isNull(inspectionAddress)) {
            findViewById<TextView>(R.id.tv_address).text = inspectionAddress
            bLocation = true
        } else {
            if (TextUtil.isNull(locationErrorMsg)) {
                findViewById<TextView>(R.id.tv_address).text = resources.getString(R.string.get_locationing)
                bLocation = false
            } else {
                findViewById<TextView>(R.id.tv_address).text = locationErrorMsg
                bLocation = false
            }
        }
        if (freezer.surveyResult == 1)
            findViewById<TextView>(R.id.submitTv_net).isEnabled = submit() && setSaveBtnEnable()
        else if (freezer.surveyResult == 2)
            findViewById<TextView>(R.id.submitTv_net).isEnabled = submit() && setSaveBtnEnableNew()
    }

    /**
     * The presenter calls this when a location-faking app is detected. The screen shows the hint
     * and closes.
     */
    override fun fakeGpsBack() {
        Toast.makeText(this, getString(R.string.virtual_address_hint), Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * A null list is ignored, so any previously received list1 is kept and the pickers stay closed
     * if none has arrived.
     */
    override fun getActualAreaList(list: MutableList<Area>?) {
        if (list != null)
            list1 = list
    }

    /**
     * On success the screen closes. On failure it stays open with everything already entered.
     */
    override fun onCommit(success: Boolean, errMsg: String?) {
        if (success) finish()
    }

    /**
     * Builds the first picker from the entries whose pid is "10". Example: list1 = [{aid "11", pid
     * "10", name "A"}, {aid "21", pid "11", name "B"}] gives list ["A"] and list3 ["11"]. Picking
     * index 0 sets provinceAid to "11", so the city picker then offers ["B"].
     */
    private fun showButtomDialog() {
        //条件选择器
        if (list1 == null) return
        val list = java.util.ArrayList<String>()
        list3 = java.util.ArrayList()

        for (i in 0 until list1!!.size)
            if (list1!![i].pid == "10") {
                list.add(list1!![i].name)
                list3!!.add(list1!![i].aid)
            }

        val pvOptions = OptionsPickerView.Builder(this, object : OptionsPickerView.OnOptionsSelectListener {
            // A new province clears the city, district and village flags and resets their labels,
            // so a stale lower choice cannot satisfy submit().
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View) {
                //返回的分别是三个级别的选中位置
                val tx = list[options1].toString()
                provinceAid = list3!![options1].toString()
                findViewById<MessageTextItem>(R.id.province).setValue(tx)
                freezer.province = tx
                isProvince = true
                isCity = false
                isArea = false
                isVillage = false
                findViewById<MessageTextItem>(R.id.city).setValue(resources.getString(R.string.please_choose))
                findViewById<MessageTextItem>(R.id.area).setValue(resources.getString(R.string.please_choose))
                findViewById<MessageTextItem>(R.id.village).setValue(resources.getString(R.string.please_choose))
            }
        }).setTitleText(resources.getString(R.string._province))//标题
                .setSubmitText(resources.getString(R.string.confirm))//确定按钮文字
                .setCancelText(resources.getString(R.string.cancel))//取消按钮文字
                .setSubmitColor(resources.getColor(R.color.green_text))//确定按钮文字颜色
                .setCancelColor(resources.getColor(R.color.green_text)).build()//取消按钮文字颜色
        pvOptions.setPicker(list)//条件选择器
        pvOptions.show()
    }

    /**
     * Filters list1 by the chosen province's aid. The list is built before the isProvince guard,
     * so list3 is replaced even when the picker then refuses to open.
     */
    private fun showButtomDialog2() {
        //条件选择器
        if (list1 == null) return
        val list = java.util.ArrayList<String>()
        list3 = java.util.ArrayList()
        for (i in 0 until list1!!.size)
            if (list1!![i].pid == provinceAid) {
                list.add(list1!![i].name)
                list3!!.add(list1!![i].aid)
            }

        if (!isProvince) {
            Toast.makeText(this, resources.getString(R.string.please_choose), Toast.LENGTH_SHORT).show()
            return
        }
        // A city choice records cityAid for the district filter and clears the district and
        // village levels below it.
        val pvOptions = OptionsPickerView.Builder(this, object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View) {
                //返回的分别是三个级别的选中位置
                val tx = list[options1].toString()
                cityAid = list3!![options1].toString()
                findViewById<MessageTextItem>(R.id.city).setValue(tx)
                freezer.city = tx
                isCity = true
                isArea = false
                isVillage = false
                findViewById<MessageTextItem>(R.id.area).setValue(resources.getString(R.string.please_choose))
                findViewById<MessageTextItem>(R.id.village).setValue(resources.getString(R.string.please_choose))
            }
        }).setTitleText(resources.getString(R.string._city))//标题
                .setSubmitText(resources.getString(R.string.confirm))//确定按钮文字
                .setCancelText(resources.getString(R.string.cancel))//取消按钮文字
                .setSubmitColor(resources.getColor(R.color.green_text))//确定按钮文字颜色
                .setCancelColor(resources.getColor(R.color.green_text)).build()//取消按钮文字颜色
        pvOptions.setPicker(list)//条件选择器
        pvOptions.show()
    }

    /**
     * The district picker needs a chosen city. When the city has no child entries, a no-data toast
     * is shown instead of an empty picker.
     */
    private fun showButtomDialog3() {
        //条件选择器
        if (list1 == null) return
        val list = java.util.ArrayList<String>()

        list3 = java.util.ArrayList()
        for (i in 0 until list1!!.size)
            if (list1!![i].pid == cityAid) {
                list.add(list1!![i].name)
                list3!!.add(list1!![i].aid)
            }

        if (!isCity) {
            Toast.makeText(this, resources.getString(R.string.please_choose), Toast.LENGTH_SHORT).show()
            return
        }
        if (list.size == 0) {
            Toast.makeText(this, resources.getString(R.string.no_data_desc), Toast.LENGTH_SHORT).show()
            return
        }
        // A district choice stores freezer.district and areaAid, and clears only the village
        // level.
        val pvOptions = OptionsPickerView.Builder(this, object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View) {
                //返回的分别是三个级别的选中位置
                val tx = list[options1].toString()
                areaAid = list3!![options1].toString()
                findViewById<MessageTextItem>(R.id.area).setValue(tx)
                freezer.district = tx
                isArea = true
                isVillage = false
                findViewById<MessageTextItem>(R.id.village).setValue(resources.getString(R.string.please_choose))
            }
        }).setTitleText(resources.getString(R.string._city))//标题
                .setSubmitText(resources.getString(R.string.confirm))//确定按钮文字
                .setCancelText(resources.getString(R.string.cancel))//取消按钮文字
                .setSubmitColor(resources.getColor(R.color.green_text))//确定按钮文字颜色
                .setCancelColor(resources.getColor(R.color.green_text)).build()//取消按钮文字颜色
        pvOptions.setPicker(list)//条件选择器
        pvOptions.show()
    }

    /**
     * The village is the leaf level, so no aid is collected and list3 is left as it was. It needs
     * a chosen district and at least one child entry.
     */
    private fun showButtomDialog4() {
        //条件选择器
        if (list1 == null) return
        val list = java.util.ArrayList<String>()
        for (i in 0 until list1!!.size) {
            if (list1!![i].pid == areaAid) {
                list.add(list1!![i].name)
            }
        }
        if (!isArea) {
            Toast.makeText(this, resources.getString(R.string.please_choose), Toast.LENGTH_SHORT).show()
            return
        }
        if (list.size == 0) {
            Toast.makeText(this, resources.getString(R.string.no_data_desc), Toast.LENGTH_SHORT).show()
            return
        }
        val pvOptions = OptionsPickerView.Builder(this, object : OptionsPickerView.OnOptionsSelectListener {
            // This is the only picker that recomputes the button, because isVillage is the one
            // picker flag that submit() reads.
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View) {
                //返回的分别是三个级别的选中位置
                val tx = list[options1].toString()
                findViewById<MessageTextItem>(R.id.village).setValue(tx)
                freezer.village = tx
                isVillage = true
                if (freezer.surveyResult == 1)
                    findViewById<TextView>(R.id.submitTv_net).isEnabled = submit() && setSaveBtnEnable()
                else if (freezer.surveyResult == 2)
                    findViewById<TextView>(R.id.submitTv_net).isEnabled = submit() && setSaveBtnEnableNew()
            }
        }).setTitleText(resources.getString(R.string._village))//标题
                .setSubmitText(resources.getString(R.string.confirm))//确定按钮文字
                .setCancelText(resources.getString(R.string.cancel))//取消按钮文字
                .setSubmitColor(resources.getColor(R.color.green_text))//确定按钮文字颜色
                .setCancelColor(resources.getColor(R.color.green_text)).build()//取消按钮文字颜色
        pvOptions.setPicker(list)//条件选择器
        pvOptions.show()
    }

    /**
     * The shared requirements for both pages. For example, with a location, a street and an outlet
     * name but no village picked yet, the result is false.
     */
    private fun submit(): Boolean {
        return bLocation && hasStreeName && isVillage && hasName
    }

    /**
     * When the fake-location check fires, the presenter is told, but the fix is still recorded
     * below. showLocation runs via runOnUiThread so that view updates happen on the main thread
     * whatever thread delivers this callback.
     */
    override fun onLocationChanged(aMapLocation: AMapLocation) {
        if (VirtualAddressUtil.isInstall(this)) mPresenter.fakeGpsBack(this)
        inspectionAddress = getAddress(aMapLocation, aMapLocation.latitude, aMapLocation.longitude)
        inspectionLatitude = aMapLocation.latitude
        inspectionLongitude = aMapLocation.longitude
        runOnUiThread { showLocation() }
    }

    /**
     * Nothing happens on grant. The user taps the photo slot again to launch the camera.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>?) {

    }

    /**
     * Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * 获取地址
     */
    private fun getAddress(aMapLocation: AMapLocation, lat: Double, lng: Double): String {
        // Prefers the address carried by the AMap fix. Only when that is empty does it
        // reverse-geocode the coordinates with Android's Geocoder, taking the first of at most one
        // result. That call blocks the calling thread.
        var address = aMapLocation.address

        if (TextUtil.isNull(address)) {
            val geocoder = Geocoder(this)
            var addressList: List<Address>? = null
            // An IOException leaves addressList null, which yields an empty address.
            try {
                addressList = geocoder.getFromLocation(lat, lng, 1)
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // Example: countryName "X", locality "Y" and every other part null give "XY".
            if (addressList != null && addressList.isNotEmpty()) {
                val addressAll = addressList[0]
                // Joins the address parts that are present with no separators, from country down to street number.
                address = listOfNotNull(addressAll.countryName, addressAll.adminArea, addressAll.locality, addressAll.subLocality, addressAll.thoroughfare, addressAll.subThoroughfare).joinToString("")
            } else {
                address = ""
            }
        }
        return address
    }

    /**
     * With languageType 1, location restarts on every resume. showLocation then refreshes the
     * label and the button from the last known state.
     */
    override fun onResume() {
        super.onResume()
        if (MyApp.getInstance().languageType == 1) startLocation()
        showLocation()
    }

    /**
     * A settings dialog is shown only when a permission is permanently denied. An ordinary denial
     * just leaves the camera unlaunched.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            val builder = AppSettingsDialog.Builder(this)
            builder.setTitle("友情提醒")
            builder.setRationale("为了您正常的使用,请您开启相机、存储权限!")
            builder.build().show()
        }
    }

    /**
     * The camera is gated on all four permissions, location included. When any is missing, a
     * request with code 1 is made and false is returned, so this tap does not open the camera.
     */
    private fun checkCameraAndStorage(): Boolean {
        if (EasyPermissions.hasPermissions(this, "android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION")) {
            return true
        }
        EasyPermissions.requestPermissions(this, "请您开启相机、存储、定位权限", 1,
            "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
        return false
    }


    override fun initPresenter(savedInstanceState: Bundle?): NetWorkPresenter {
        return NetWorkPresenter()
    }

    /**
     * Two results are handled: request code 1 and request code 0x1111, each only with RESULT_OK.
     * Every other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val photos = BigPhotoActivity.getPhotos(data)
            // A non-empty photo list returns early. Only an empty list leads to
            // putTakePhotoInto(null) on the strip named by isThree, followed by a recompute of the
            // button.
            if (photos.size != 0) return
            if (isThree) {
                findViewById<ItemThreePhotoView>(R.id.three_photo).putTakePhotoInto(null)
                findViewById<TextView>(R.id.submitTv_net).isEnabled = submit() && setSaveBtnEnable()
            } else {
                findViewById<ItemSixPhotoView>(R.id.photo_view).putTakePhotoInto(null)
                findViewById<TextView>(R.id.submitTv_net).isEnabled = submit() && setSaveBtnEnableNew()
            }
        } else if (requestCode == 0x1111 && resultCode == Activity.RESULT_OK) {
            // Decodes the photo from CameraManager's cache path on the io scheduler and delivers
            // it on the main thread. bindUntilEvent(DESTROY) drops the result if the activity is
            // destroyed first. The progress dialog opens in onSubscribe and closes in doFinally on
            // both success and error.
            Observable.create(ObservableOnSubscribe<Photo> {
                val photoPath = BitmapUtils.getPhoto(CameraManager.getCatchFilePath())
                it.onNext(photoPath)
                it.onComplete()
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .doFinally { dismiss() }
                .subscribe(object : Observer<Photo> {
                    override fun onSubscribe(d: Disposable) {
                        showProgress(null)
                    }

                    override fun onComplete() {
                    }

                    // Puts the photo into the strip named by isThree, then recomputes the button
                    // for that strip's page.
                    override fun onNext(t: Photo) {
                        if (isThree) {
                            findViewById<ItemThreePhotoView>(R.id.three_photo).putTakePhotoInto(t)
                            findViewById<TextView>(R.id.submitTv_net).isEnabled = submit() && setSaveBtnEnable()
                        } else {
                            findViewById<ItemSixPhotoView>(R.id.photo_view).putTakePhotoInto(t)
                            findViewById<TextView>(R.id.submitTv_net).isEnabled = submit() && setSaveBtnEnableNew()
                        }
                    }

                    // Two specific error messages send the user to one of two login screens. Any
                    // other error shows the ApiException message, or the generic network-error
                    // text for other throwables.
                    override fun onError(e: Throwable) {
                        if (!TextUtils.isEmpty(e.message) && (e.message == "授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(this@NetWorkSurveyActivity)
                            return
                        }
                        if (!TextUtils.isEmpty(e.message) && e.message == resources.getString(R.string.password_error)) {
                            MyApp.getInstance().gotoLoginActivity(this@NetWorkSurveyActivity)
                            return
                        }
                        e.printStackTrace()
                        Toast.makeText(this@NetWorkSurveyActivity,
                            if (e is ApiException) e.message
                            else resources.getString(R.string.msg_network_error),
                            Toast.LENGTH_SHORT).show()
                    }

                })

        }
    }

    /**
     * Called by CompetitiveProductFragment. Example: brand "", other brand "X" and size "" give
     * netWork false; changing the size to "L" gives true.
     */
    override fun sendValue(
        competitorBrand: String,
        otherBrand: String,
        competitorFreezerSize: String
    ) {
        this.competitorBrand = competitorBrand
        this.otherBrand = otherBrand
        this.competitorFreezerSize = competitorFreezerSize
        netWork = (this.competitorBrand.isNotEmpty() || this.otherBrand.isNotEmpty()) && this.competitorFreezerSize.isNotEmpty()
        if (freezer.surveyResult == 1)
            findViewById<TextView>(R.id.submitTv_net).isEnabled = submit() && setSaveBtnEnable()
        else if (freezer.surveyResult == 2)
            findViewById<TextView>(R.id.submitTv_net).isEnabled = submit() && setSaveBtnEnableNew()
    }

    /**
     * Returns false if any slot of the three-photo strip is null. An empty photo list runs no loop
     * pass and counts as complete. The result is also ANDed with netWork.
     */
    private fun setSaveBtnEnable(): Boolean {
        var bool = true
        val photoPath = findViewById<ItemThreePhotoView>(R.id.three_photo)
        for (path in photoPath.photo)
            if (path == null) {
                bool = false
                break
            }
        return bool && netWork
    }

    /**
     * Same slot check for the six-photo strip, ANDed with netWorkNew.
     */
    private fun setSaveBtnEnableNew(): Boolean {
        var bool = true
        val photoPath = findViewById<ItemSixPhotoView>(R.id.photo_view)
        for (path in photoPath.photo)
            if (path == null) {
                bool = false
                break
            }
        return bool && netWorkNew
    }

    /**
     * Called by NewOutletsFragment. The three ints are stored but play no part in netWorkNew.
     */
    override fun sendValue(
        outletStatus: Int,
        buildingType: Int,
        buildingLocation: Int,
        electricalPower: String,
        otherElectricalPower: String,
        contactPerson: String,
        phoneNumber: String,
        address: String,
        relationshipType: String,
        freezerSize: String,
        otherFreezerSize: String
    ) {
        this.outletStatus = outletStatus
        this.buildingType = buildingType
        this.buildingLocation = buildingLocation
        this.electricalPower = electricalPower
        this.otherElectricalPower = otherElectricalPower
        this.contactPerson = contactPerson
        this.phoneNumber = phoneNumber
        this.address = address
        this.relationshipType = relationshipType
        this.freezerSize = freezerSize
        this.otherFreezerSize = otherFreezerSize
        // Either power field, contact, phone, address, relationship, and either size field must
        // all be non-empty. Example: every field filled except phoneNumber = "" gives false.
        netWorkNew =
            (this.electricalPower.isNotEmpty() || this.otherElectricalPower.isNotEmpty()) && this.contactPerson.isNotEmpty() && this.phoneNumber.isNotEmpty() && this.address.isNotEmpty() && this.relationshipType.isNotEmpty() && (this.freezerSize.isNotEmpty() || this.otherFreezerSize.isNotEmpty())
        if (freezer.surveyResult == 1)
            findViewById<TextView>(R.id.submitTv_net).isEnabled = submit() && setSaveBtnEnable()
        else if (freezer.surveyResult == 2)
            findViewById<TextView>(R.id.submitTv_net).isEnabled = submit() && setSaveBtnEnableNew()
    }
}
