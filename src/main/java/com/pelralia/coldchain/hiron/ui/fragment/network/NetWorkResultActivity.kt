/*
 * Shows the details of one outlet survey record, looked up by the id passed in through show().
 * initView sets up the title bar, then init configures the photo strip and asks the presenter to
 * load the record. Because getView hands this activity back as the view, the loaded record arrives
 * in onResult. onResult fills the text rows, uses surveyResult to pick which section stays
 * visible, and builds the photo list. The title field carries the photo captions chosen in
 * onResult over to setPhotos, so it is assigned before the photos are handed on.
 */
package com.pelralia.coldchain.hiron.ui.fragment.network

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pelralia.coldchain.hiron.R
import com.pelralia.coldchain.hiron.data.bean.NetWorkMsgItem
import com.pelralia.coldchain.hiron.data.bean.Photo
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhotoActivity
import com.pelralia.coldchain.hiron.ui.base.BaseActivity
import com.pelralia.coldchain.hiron.util.TextUtil
import com.pelralia.coldchain.hiron.widget.MessageTextItem

class NetWorkResultActivity : BaseActivity<NetWorkFrezzerDetailPresenter,NetWorkFreezerDetailView>(),View.OnClickListener,NetWorkFreezerDetailView {

    /**
     * Captions for the photo strip, in display order. It stays null, or keeps an earlier list,
     * when surveyResult is neither 1 nor 2.
     */
    private var title: MutableList<String>? = null

    override fun initView(savedInstanceState: Bundle?) {
        initTitle()
        init()
    }

    override fun initPresenter(savedInstanceState: Bundle?): NetWorkFrezzerDetailPresenter {
        return NetWorkFrezzerDetailPresenter()
    }

    /**
     * Returning this is what routes the presenter's loaded record back into onResult.
     */
    override fun getView(): NetWorkFreezerDetailView {
        return this
    }

    /**
     * Styles the shared title bar with a dark title, a white background and a visible back icon
     * whose clicks go to onClick.
     */
    fun initTitle() {
        findViewById<TextView>(R.id.tv_title).text = this.resources.getString(R.string.outlets_info)
        findViewById<TextView>(R.id.tv_title).setTextColor(this.resources.getColor(R.color.black_44))
        findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_close).setImageDrawable(this.resources.getDrawable(R.mipmap.icon_back))
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<View>(R.id.in_title).setBackgroundColor(this.resources.getColor(R.color.white))
    }

    fun init() {
        // setEnable(false) is called before the click listener is attached. A tap passes the whole
        // list and the tapped index on to BigPhotoActivity, and a null list is ignored.
        findViewById<ItemPhotoView>(R.id.photo_view).setEnable(false)
        findViewById<ItemPhotoView>(R.id.photo_view).setPhotoClickListener(object :com.pelralia.coldchain.hiron.widget.ItemPhotoView.PhotoClickListener{
            override fun onClick(photos: ArrayList<Photo>?, position: Int) {
                if (photos != null) {
                    BigPhotoActivity.show(this@NetWorkResultActivity,photos,false,position)
                }
            }
        })
        // If show() was given a null id, the extra is null here too and is passed to the presenter
        // unchanged.
        mPresenter.loadMsg(this, intent.getStringExtra("id"))
    }

    /**
     * Each row takes its value from the record field named in its call, whatever the row id
     * suggests. A surveyResult other than 1 or 2 leaves both type sections visible and assigns no
     * captions.
     */
    override fun onResult(freezer: NetWorkMsgItem) {
        findViewById<MessageTextItem>(R.id.mit_operator).setValue(freezer.outletName)
        findViewById<MessageTextItem>(R.id.mit_startTime).setValue(freezer.contactName)
        findViewById<MessageTextItem>(R.id.mit_time).setValue(freezer.phone)
        findViewById<MessageTextItem>(R.id.mit_address).setValue(freezer.streetName)
        findViewById<MessageTextItem>(R.id.mit_freezer_type).setValue(freezer.houseNumber)
        findViewById<MessageTextItem>(R.id.rtorrw).setValue(freezer.rtOrRw)
        findViewById<MessageTextItem>(R.id.mit_asset_number).setValue(freezer.province)
        findViewById<MessageTextItem>(R.id.mit_chip_number).setValue(freezer.city)
        findViewById<MessageTextItem>(R.id.mit_barcode).setValue(freezer.district)
        findViewById<MessageTextItem>(R.id.mit_brand).setValue(freezer.village)
        findViewById<TextView>(R.id.tv_address).text = freezer.gpsAddress

        // A missing value or "Other" falls back to the free-text field
        when(freezer.surveyResult) {
            // Result 1 hides the type_2 section and reads competitorOutlet with !!, so a null
            // competitorOutlet throws here. For example, competitorBrand "Other" with otherBrand
            // "Brand B" shows "Brand B". Three captions are set.
            1 -> {
                findViewById<LinearLayout>(R.id.type_2).visibility = View.GONE
                findViewById<MessageTextItem>(R.id.mit_freezer_mode).setValue(if (!freezer.competitorOutlet!!.competitorBrand.isNullOrEmpty() && freezer.competitorOutlet!!.competitorBrand != "Other") freezer.competitorOutlet!!.competitorBrand else freezer.competitorOutlet!!.otherBrand)
                findViewById<MessageTextItem>(R.id.mit_delivery_years).setValue(freezer.competitorOutlet!!.competitorFreezerSize)
                title = ArrayList()
                title!!.add(this.resources.getString(R.string.outlet_facade))
                title!!.add(this.resources.getString(R.string.resort))
                title!!.add(this.resources.getString(R.string.resort_freezer))
            }
            // Result 2 hides the type_1 section. newOutlet must be non-null. For the next three
            // rows, 2 (what the form sends for the first choice) picks the first string and any
            // other value picks the second.
            2 -> {
                findViewById<LinearLayout>(R.id.type_1).visibility = View.GONE
                findViewById<MessageTextItem>(R.id.device_state).setValue(if (freezer.newOutlet!!.outletStatus == 2) this.resources.getString(R.string.own_net) else this.resources.getString(R.string.lease_net))
                findViewById<MessageTextItem>(R.id.polling_client_and_outlets_tip).setValue(if (freezer.newOutlet!!.buildingType == 2) this.resources.getString(R.string.permanent_net) else this.resources.getString(R.string.temporary_net))
                findViewById<MessageTextItem>(R.id.level_channel_info).setValue(if (freezer.newOutlet!!.buildingLocation == 2) this.resources.getString(R.string.roadside_net) else this.resources.getString(R.string.in_the_alley))
                findViewById<MessageTextItem>(R.id.mit_client_name).setValue(if (!freezer.newOutlet!!.electricalPower.isNullOrEmpty() && freezer.newOutlet!!.electricalPower != "Other") freezer.newOutlet!!.electricalPower else freezer.newOutlet!!.otherElectricalPower)
                findViewById<MessageTextItem>(R.id.mit_outlets_name).setValue(freezer.newOutlet!!.contactPerson)
                findViewById<MessageTextItem>(R.id.mit_outlets_category).setValue(freezer.newOutlet!!.phoneNumber)
                findViewById<MessageTextItem>(R.id.mit_outlets_address).setValue(freezer.newOutlet!!.address)
                findViewById<MessageTextItem>(R.id.mit_outlets_contract_person).setValue(freezer.newOutlet!!.relationshipType)
                findViewById<MessageTextItem>(R.id.mit_outlets_phone).setValue(if (!freezer.newOutlet!!.freezerSize.isNullOrEmpty() && freezer.newOutlet!!.freezerSize != "Other") freezer.newOutlet!!.freezerSize else freezer.newOutlet!!.otherFreezerSize)
                // Six captions, one for each expected survey photo in this order.
                title = ArrayList()
                title!!.add(this.resources.getString(R.string.id_card))
                title!!.add(this.resources.getString(R.string.outlet_facade))
                title!!.add(this.resources.getString(R.string.plan_locations))
                title!!.add(this.resources.getString(R.string.family_card))
                title!!.add(this.resources.getString(R.string.shop_owner_idcard))
                title!!.add(this.resources.getString(R.string.shop_owner))
            }
        }
        // Each name in surveyImages that TextUtil.isNull does not reject becomes a Photo whose
        // path is the fixed upload base followed by the name. Rejected names are dropped, which
        // shortens the list.
        val photos: ArrayList<Photo> = ArrayList()
        for (item in freezer.surveyImages) {
            if (!TextUtil.isNull(item)) {
                val photo = Photo()
                photo.name = item
                photo.photoPath = "http://photos.example/UploadedFile/$item"
                photos.add(photo)
            }
        }
        // The captions picked in the when block above are passed together with the photo list.
        findViewById<ItemPhotoView>(R.id.photo_view).setPhotos(photos,title)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_net_work_result;
    }

    /**
     * Only the back icon is handled, and it acts like the system back key.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.iv_close) onBackPressed()
    }

    /**
     * Left empty on purpose, because pointer capture is not used by this screen.
     */
    override fun onPointerCaptureChanged(hasCapture: Boolean) {}

    companion object {
        @JvmStatic
        fun show(context: Context?, id: String?) {
            // A null context makes show a silent no-op. The id extra is stored even when it is
            // null and is read back in init.
            if (context == null) return
            val intent = Intent(context, NetWorkResultActivity::class.java)
            intent.putExtra("id",id)
            context.startActivity(intent)
        }
    }


}
