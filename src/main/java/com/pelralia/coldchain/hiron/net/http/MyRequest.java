/*
 * Builds the parameters the app sends to its server. Most static methods return a new HashMap of
 * named values, while the four submit methods return multipart parts with photos attached. Every
 * builder except login starts from basicRequest. That method puts in an access key and the
 * username and password stored in UserInfoSp, and each builder then adds its own keys. Object
 * fields are flattened to separate keys, lists become Gson JSON strings, and role ids and
 * accessories become comma-separated text. The class keeps no state between calls, and credentials
 * are read again from UserInfoSp on each call.
 */
package com.pelralia.coldchain.hiron.net.http;

import android.support.annotation.Nullable;
import android.util.Log;

import com.pelralia.coldchain.hiron.data.bean.EditClientInfo;
import com.pelralia.coldchain.hiron.data.bean.EditOutletsInfo;
import com.pelralia.coldchain.hiron.data.bean.GoodOrder;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.data.bean.admin.Admin;
import com.pelralia.coldchain.hiron.data.bean.admin.EditAdmin;
import com.pelralia.coldchain.hiron.data.bean.customer.Customer;
import com.pelralia.coldchain.hiron.data.bean.customer.EditCustomer;
import com.pelralia.coldchain.hiron.data.bean.fastpolling.FastScanResult;
import com.pelralia.coldchain.hiron.data.bean.fastpolling.SubmitScanInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.SubmitPollingInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.SubmitRequest;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.util.TextUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * des   : 请求参数
 */

public class MyRequest {

    /**
     * Reads the stored username from the UserInfoSp instance on every call, so a value changed
     * there shows up in the next request that is built.
     */
    public static String getUserName(){
        return UserInfoSp.getInstance().getUsername();
    }

    /**
     * Reads the stored password value from UserInfoSp. basicRequest sends it under "password" as
     * returned, with no further hashing in this class.
     */
    public static String getPassword(){
        return UserInfoSp.getInstance().getPasswordMD5();
    }

    /**
     * Common base for every builder except login. Each call makes a new mutable HashMap, so a
     * caller can add or overwrite keys without touching any other request. A later put with the
     * same key replaces the value set here.
     */
    public static Map<String,Object> basicRequest(){
        Map<String, Object> params = new HashMap<>();
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("username", TextUtil.notNull(getUserName()));
        params.put("password", TextUtil.notNull(getPassword()));

        return params;
    }
    /**
     * Credentials plus an "id" key. The id goes through TextUtil.notNull, like the credential
     * values.
     */
    public static Map<String,Object> basicRequestById(String id){
        Map<String, Object> params = basicRequest();
        params.put("id", TextUtil.notNull(id));
        return params;
    }

    /**
     * Unlike basicRequest, this takes its credentials from the arguments instead of UserInfoSp. It
     * adds fixed company and appType values and the caller's app version, which checkUpdate also
     * sends under "appVersion".
     */
    public static Map<String, Object> login(String username, String password, String appVersion){
        Map<String, Object> params = new HashMap<>();
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("username", TextUtil.notNull(username));
        params.put("password", TextUtil.notNull(password));
        params.put("company", "MN");
        params.put("appVersion", TextUtil.notNull(appVersion));
        params.put("appType", 1);
        return params;
    }

    /**
     * The offset is passed through unchanged and the page size is fixed at 10. start, end and type
     * are sent as plain ints, and only the search text goes through TextUtil.notNull.
     */
    public static Map<String, Object> getDeviceList(String param, int type, int start, int end, int offset){
        Map<String,Object> params = basicRequest();
        params.put("param", TextUtil.notNull(param));
        params.put("start", start);
        params.put("end", end);
        params.put("type", type);
        params.put("offset", offset);
        params.put("limit", 10);
        return params;
    }


    /**
     * Looks up one device by asset number, with "version" fixed to V1 as in several other builders
     * here.
     */
    public static Map<String, Object> getDeviceDetail(String assetNumber){
        Map<String,Object> params = basicRequest();
        params.put("assetNumber", TextUtil.notNull(assetNumber));
        params.put("version","V1");
        return params;
    }

    /**
     * The boolean is stored under "enabled" exactly as passed. Nothing here inverts it, so the
     * caller's value decides the flag the server receives.
     */
    public static Map<String, Object> getLockAdmin(String id, boolean locked){
        Map<String,Object> params = basicRequest();
        params.put("id", TextUtil.notNull(id));
        params.put("enabled", locked);
        return params;
    }

    /**
     * Needs no extra keys: the credentials alone form this request.
     */
    public static Map<String, Object> getArea(){
        Map<String,Object> params = basicRequest();
        return params;
    }

    /**
     * Credentials only, the same map shape as getArea.
     */
    public static Map<String, Object> getModel(){
        Map<String,Object> params = basicRequest();
        return params;
    }

    /**
     * The day argument is sent unchanged under "showType"; no conversion to a date range happens
     * here.
     */
    public static Map<String, Object> getTempChart(String terminalSN, int day){
        Map<String,Object> params = basicRequest();
        params.put("terminalSN", TextUtil.notNull(terminalSN));
        params.put("showType", day);
        return params;
    }

    /**
     * Builds on the no-argument getClient and adds the name filter under "name" and the id under
     * "clientId", both through TextUtil.notNull.
     */
    public static Map<String, Object> getClient(String clientName, String clientId){
        Map<String,Object> params = getClient();
        params.put("name", TextUtil.notNull(clientName));
        params.put("clientId", TextUtil.notNull(clientId));
        return params;
    }

    /**
     * Credentials only. The two-argument overload above extends this map.
     */
    public static Map<String, Object> getClient(){
        Map<String,Object> params = basicRequest();
        return params;
    }

    /**
     * Overload for outlet edits. It copies the asset number, the client id and four outlet contact
     * fields, each through TextUtil.notNull.
     */
    public static Map<String, Object> editClientInfo(EditClientInfo clientInfo){
        Map<String,Object> params = basicRequest();
        params.put("assetNumber", TextUtil.notNull(clientInfo.getAssetNumber()));
        params.put("clientId", TextUtil.notNull(clientInfo.getClientId()));
        params.put("outletsName", TextUtil.notNull(clientInfo.getOutletsName()));
        params.put("outletsPhone", TextUtil.notNull(clientInfo.getOutletsPhone()));
        params.put("outletsContractPerson", TextUtil.notNull(clientInfo.getOutletsContractPerson()));
        params.put("outletsAddress", TextUtil.notNull(clientInfo.getOutletsAddress()));
        return params;
    }

    /**
     * Overload for scan results. Instead of outlet contact fields, it sends the outlet id, the
     * delivery-policy values (policy, deposit, yearly and money refund, description) and three
     * channel ids. submitPollingNew sends the same keys as multipart text.
     */
    public static Map<String, Object> editClientInfo(ScanResultInfo clientInfo){
        Map<String,Object> params = basicRequest();
        params.put("assetNumber", TextUtil.notNull(clientInfo.getAssetNumber()));
        params.put("clientId", TextUtil.notNull(clientInfo.getClientId()));
        params.put("outletsId", TextUtil.notNull(clientInfo.getOutletsId()));

        params.put("terminalDeliveryPolicy", TextUtil.notNull(clientInfo.getTerminalDeliveryPolicy()));
        params.put("rmbDeposit", TextUtil.notNull(clientInfo.getRmbDeposit()));
        params.put("yearRefund", TextUtil.notNull(clientInfo.getYearRefund()));
        params.put("rmbRefund", TextUtil.notNull(clientInfo.getRmbRefund()));
        params.put("terminalDeliveryPolicyDescription", TextUtil.notNull(clientInfo.getTerminalDeliveryPolicyDescription()));
        params.put("firstChannelInformationId", TextUtil.notNull(clientInfo.getFirstChannelInformationId()));
        params.put("secondChannelInformationId", TextUtil.notNull(clientInfo.getSecondChannelInformationId()));
        params.put("thirdChannelInformationId", TextUtil.notNull(clientInfo.getThirdChannelInformationId()));
        return params;
    }

    /**
     * The scanned text goes under "param" with the caller's type and a fixed version of V1.
     */
    public static Map<String, Object> scan(String param, int type){
        Map<String,Object> params = basicRequest();
        params.put("param", TextUtil.notNull(param));
        params.put("type", type);
        params.put("version", "V1");
        return params;
    }

    /**
     * clientId is put directly, without TextUtil.notNull, so whatever the caller passes, null
     * included, goes into the map. HashMap accepts null values.
     */
    public static Map<String, Object> getGoodList(String clientId){
        Map<String,Object> params = basicRequest();
        params.put("clientId", clientId);
        return params;
    }

    /**
     * Maps the inspection fields to plain key/value pairs. Numbers and booleans stay as boxed
     * values, not text, and only assetNumber and remark go through TextUtil.notNull.
     */
    public static Map<String, Object> commitPolling(SubmitPollingInfo submitPollingInfo, @Nullable File... images){

        Map<String,Object> params = basicRequest();
        params.put("assetNumber", TextUtil.notNull(submitPollingInfo.getAssetNumber()));
        params.put("type", submitPollingInfo.getType());
        params.put("goodsNormal", submitPollingInfo.isGoodsNormal());
        params.put("needReplenishment", submitPollingInfo.isNeedReplenishment());
        params.put("inspectionTime", submitPollingInfo.getInspectionTime());
        params.put("inspectionAddress", submitPollingInfo.getInspectionAddress());
        params.put("longitude", submitPollingInfo.getInspectionLongitude());
        params.put("latitude", submitPollingInfo.getInspectionLatitude());
        params.put("remark", TextUtil.notNull(submitPollingInfo.getRemark()));
        params.put("deviceUseStatusId", submitPollingInfo.getDeviceUseStatusId());
        return params;
    }

    /**
     * Multipart form of the inspection. The credentials are copied first from a new basicRequest
     * map, then the inspection fields follow as text parts. Primitive fields are converted with
     * Integer, Boolean, Long or Double.toString; for example, a longitude of 106.5 becomes
     * "106.5". The photo list is handed to SubmitRequest.images before build returns the parts.
     */
    public static List<MultipartBody.Part> submitPolling(SubmitPollingInfo submitPollingInfo, @Nullable List<Photo> photoParts){
        SubmitRequest submitRequest = SubmitRequest.create();
        // addText takes strings, so each credential value is turned into text with toString.
        // HashMap iteration order is unspecified, so these parts may come out in any order.
        for(Map.Entry<String, Object> entry: basicRequest().entrySet()){
            submitRequest.addText(entry.getKey(), entry.getValue().toString());
        }
        submitRequest.addText("assetNumber", submitPollingInfo.getAssetNumber());
        submitRequest.addText("type", Integer.toString(submitPollingInfo.getType()));
        submitRequest.addText("goodsNormal", Boolean.toString(submitPollingInfo.isGoodsNormal()));
        submitRequest.addText("needReplenishment", Boolean.toString(submitPollingInfo.isNeedReplenishment()));
        submitRequest.addText("inspectionTime", Long.toString(submitPollingInfo.getInspectionTime()));
        submitRequest.addText("inspectionAddress", submitPollingInfo.getInspectionAddress());
        submitRequest.addText("longitude", Double.toString(submitPollingInfo.getInspectionLongitude()));
        submitRequest.addText("latitude", Double.toString(submitPollingInfo.getInspectionLatitude()));
        submitRequest.addText("remark", submitPollingInfo.getRemark());
        submitRequest.addText("deviceUseStatusId", submitPollingInfo.getDeviceUseStatusId());
        submitRequest.addText("inspectionTime",  String.valueOf(submitPollingInfo.getInspectionTime()));
        // startInspectionTime comes from its own getter and is written as decimal text with
        // String.valueOf, just like the inspection time beside it.
        submitRequest.addText("startInspectionTime",  String.valueOf(submitPollingInfo.getStartInspectionTime()));
        submitRequest.addText("accessoryRemark",  submitPollingInfo.getAccessoryRemark());
        // Accessory remark and list are sent as returned by their getters, with no
        // TextUtil.notNull wrapping.
        submitRequest.addText("accessories",  submitPollingInfo.getAccessoriesList());
        submitRequest.images(photoParts);
        submitRequest.build();
        return submitRequest.build();
    }

    /**
     * Outlet survey submission made of eleven address and contact fields plus a fixed surveyResult
     * of "1". submitNetWorkNew fixes the result to "2" and sends a different tail of fields.
     */
    public static List<MultipartBody.Part> submitNetWork(SubmitPollingInfo submitPollingInfo, @Nullable List<Photo> photoParts){
        SubmitRequest submitRequest = SubmitRequest.create();
        for(Map.Entry<String, Object> entry: basicRequest().entrySet()){
            submitRequest.addText(entry.getKey(), entry.getValue().toString());
        }
        submitRequest.addText("outletName", submitPollingInfo.getOutletName());
        submitRequest.addText("contactName", submitPollingInfo.getContactName());
        submitRequest.addText("phone", submitPollingInfo.getPhoneNum());
        submitRequest.addText("streetName", submitPollingInfo.getStreetName());
        submitRequest.addText("houseNumber", submitPollingInfo.getHouseNumber());
        submitRequest.addText("rtOrRw", submitPollingInfo.getRtOrRw());
        submitRequest.addText("province", submitPollingInfo.getProvince());
        submitRequest.addText("city", submitPollingInfo.getCity());
        submitRequest.addText("district", submitPollingInfo.getDistrict());
        submitRequest.addText("village", submitPollingInfo.getVillage());
        submitRequest.addText("gpsAddress", submitPollingInfo.getGpsAddress());
        submitRequest.addText("surveyResult", "1");//1 有竞品 2 没有竞品
        // Only this variant sends the competitor brand, other brand and competitor freezer-size
        // fields.
        submitRequest.addText("competitorBrand", submitPollingInfo.getCompetitorBrand());
        submitRequest.addText("otherBrand", submitPollingInfo.getOtherBrand());
        submitRequest.addText("competitorFreezerSize", submitPollingInfo.getCompetitorFreezerSize());

        // Photos are attached the same way as in submitPolling; the list may be null, as its
        // annotation allows.
        submitRequest.images(photoParts);
        submitRequest.build();
        return submitRequest.build();
    }

    /**
     * Shares the first eleven address fields with submitNetWork. It then adds outlet status,
     * building, power, contact, relationship and freezer details in place of the competitor
     * fields.
     */
    public static List<MultipartBody.Part> submitNetWorkNew(SubmitPollingInfo submitPollingInfo, @Nullable List<Photo> photoParts){
        SubmitRequest submitRequest = SubmitRequest.create();
        for(Map.Entry<String, Object> entry: basicRequest().entrySet()){
            submitRequest.addText(entry.getKey(), entry.getValue().toString());
        }
        submitRequest.addText("outletName", submitPollingInfo.getOutletName());
        submitRequest.addText("contactName", submitPollingInfo.getContactName());
        submitRequest.addText("phone", submitPollingInfo.getPhoneNum());
        submitRequest.addText("streetName", submitPollingInfo.getStreetName());
        submitRequest.addText("houseNumber", submitPollingInfo.getHouseNumber());
        submitRequest.addText("rtOrRw", submitPollingInfo.getRtOrRw());
        submitRequest.addText("province", submitPollingInfo.getProvince());
        submitRequest.addText("city", submitPollingInfo.getCity());
        submitRequest.addText("district", submitPollingInfo.getDistrict());
        submitRequest.addText("village", submitPollingInfo.getVillage());
        submitRequest.addText("gpsAddress", submitPollingInfo.getGpsAddress());
        submitRequest.addText("surveyResult", "2");//1 有竞品店 2 没有竞品店
        // Appending "" turns these getters' values into text whatever their type, so a numeric
        // code such as 3 becomes "3".
        submitRequest.addText("outletStatus", submitPollingInfo.getOutletStatus() + "");
        submitRequest.addText("buildingType", submitPollingInfo.getBuildingType() + "");
        submitRequest.addText("buildingLocation", submitPollingInfo.getBuildingLocation() + "");
        // These string fields are passed to addText as returned, without TextUtil.notNull.
        submitRequest.addText("electricalPower", submitPollingInfo.getElectricalPower());
        submitRequest.addText("otherElectricalPower", submitPollingInfo.getOtherElectricalPower());
        submitRequest.addText("contactPerson", submitPollingInfo.getContactPerson());
        submitRequest.addText("phoneNumber", submitPollingInfo.getPhoneNumber());
        submitRequest.addText("address", submitPollingInfo.getAddress());
        submitRequest.addText("relationshipType", submitPollingInfo.getRelationshipType());
        submitRequest.addText("freezerSize", submitPollingInfo.getFreezerSize());
        submitRequest.addText("otherFreezerSize", submitPollingInfo.getOtherFreezerSize());
        submitRequest.images(photoParts);
        submitRequest.build();
        return submitRequest.build();
    }

    /**
     * Sends the same parts as submitPolling, then the client and delivery-policy fields from a
     * scan result, each through TextUtil.notNull. clientInfo must be non-null because its getters
     * are called on it directly.
     */
    public static List<MultipartBody.Part> submitPollingNew(SubmitPollingInfo submitPollingInfo, @Nullable List<Photo> photoParts, ScanResultInfo clientInfo){
        SubmitRequest submitRequest = SubmitRequest.create();
        for(Map.Entry<String, Object> entry: basicRequest().entrySet()){
            submitRequest.addText(entry.getKey(), entry.getValue().toString());
        }
        // The inspection fields here match submitPolling key for key, so a change to one list
        // usually belongs in the other too.
        submitRequest.addText("assetNumber", submitPollingInfo.getAssetNumber());
        submitRequest.addText("type", Integer.toString(submitPollingInfo.getType()));
        submitRequest.addText("goodsNormal", Boolean.toString(submitPollingInfo.isGoodsNormal()));
        submitRequest.addText("needReplenishment", Boolean.toString(submitPollingInfo.isNeedReplenishment()));
        submitRequest.addText("inspectionTime", Long.toString(submitPollingInfo.getInspectionTime()));
        submitRequest.addText("inspectionAddress", submitPollingInfo.getInspectionAddress());
        submitRequest.addText("longitude", Double.toString(submitPollingInfo.getInspectionLongitude()));
        submitRequest.addText("latitude", Double.toString(submitPollingInfo.getInspectionLatitude()));
        submitRequest.addText("remark", submitPollingInfo.getRemark());
        submitRequest.addText("deviceUseStatusId", submitPollingInfo.getDeviceUseStatusId());
        submitRequest.addText("inspectionTime",  String.valueOf(submitPollingInfo.getInspectionTime()));
        submitRequest.addText("startInspectionTime",  String.valueOf(submitPollingInfo.getStartInspectionTime()));
        submitRequest.addText("accessoryRemark",  submitPollingInfo.getAccessoryRemark());
        submitRequest.addText("accessories",  submitPollingInfo.getAccessoriesList());
        // These keys repeat editClientInfo(ScanResultInfo) except assetNumber, which here comes
        // from submitPollingInfo.
        submitRequest.addText("clientId",  TextUtil.notNull(clientInfo.getClientId()));
        submitRequest.addText("outletsId",  TextUtil.notNull(clientInfo.getOutletsId()));
        submitRequest.addText("terminalDeliveryPolicy",  TextUtil.notNull(clientInfo.getTerminalDeliveryPolicy()));
        submitRequest.addText("rmbDeposit",  TextUtil.notNull(clientInfo.getRmbDeposit()));
        submitRequest.addText("yearRefund",  TextUtil.notNull(clientInfo.getYearRefund()));
        submitRequest.addText("rmbRefund",  TextUtil.notNull(clientInfo.getRmbRefund()));
        submitRequest.addText("terminalDeliveryPolicyDescription",  TextUtil.notNull(clientInfo.getTerminalDeliveryPolicyDescription()));
        submitRequest.addText("firstChannelInformationId",  TextUtil.notNull(clientInfo.getFirstChannelInformationId()));
        submitRequest.addText("secondChannelInformationId",  TextUtil.notNull(clientInfo.getSecondChannelInformationId()));
        submitRequest.addText("thirdChannelInformationId",  TextUtil.notNull(clientInfo.getThirdChannelInformationId()));
        submitRequest.images(photoParts);
        submitRequest.build();
        return submitRequest.build();
    }

    /**
     * The search text goes under "brandCode". Unlike most paged builders, the page size here is
     * the caller's limit, not a constant.
     */
    public static Map<String, Object> getPollingList(String content, int filterType, int  offset, int limit){
        Map<String,Object> params = basicRequest();
        params.put("brandCode", TextUtil.notNull(content));
        params.put("type", filterType);
        params.put("offset", offset);
        params.put("limit", limit);
        return params;
    }

    /**
     * brandCode goes under "param". Like the start and end strings, it is put without
     * TextUtil.notNull. The page size is fixed at 10.
     */
    public static Map<String, Object> getPollingRecordList(String start, String end, String brandCode, int offset){
        Map<String,Object> params = basicRequest();
        params.put("param", brandCode);
        params.put("startTime", start);
        params.put("endTime", end);
        params.put("offset", offset);
        params.put("limit", 10);
        return params;
    }

    /**
     * Same paging and search key as getPollingRecordList, but with no time range.
     */
    public static Map<String, Object> getSurveyList(String brandCode, int offset){
        Map<String,Object> params = basicRequest();
        params.put("param", brandCode);
        params.put("offset", offset);
        params.put("limit", 10);
        return params;
    }

    /**
     * Inspection detail by id, with "version" fixed to V1.
     */
    public static Map<String, Object> getPollingFreezerDetail(String id){
        Map<String,Object> params = basicRequest();
        params.put("id", TextUtil.notNull(id));
        params.put("version", "V1");
        return params;
    }


    /**
     * A value of -1 means "no filter". When alarmType is -1, no "start" key is added, and when
     * alarmStatus is -1, no "end" key is added. For example, alarmType -1 and alarmStatus 2 give a
     * map with "end"=2 and no "start".
     */
    public static Map<String, Object> getAlarmList(String param, int type, int offset, int alarmType, int alarmStatus){
        Map<String,Object> params = basicRequest();
        params.put("param", TextUtil.notNull(param));
        params.put("type", type);
        params.put("offset", offset);
        if(alarmType != -1){
            // The alarm type is sent under "start" and the status under "end", exactly as these
            // keys are written.
            params.put("start", alarmType);
        }
        if(alarmStatus != -1){
            params.put("end", alarmStatus);
        }
        params.put("limit", 10);
        return params;
    }

    /**
     * Credentials only.
     */
    public static Map<String, Object> getDeviceStatistics(){
        Map<String,Object> params = basicRequest();
        return params;
    }


    /**
     * The alarm type is sent as "type" with no -1 check, unlike getAlarmList.
     */
    public static Map<String, Object> getAlarmStatistics(int alarmType){
        Map<String,Object> params = basicRequest();
        params.put("type", alarmType);
        return params;
    }

    /**
     * The representative attribute is sent under "type". The dates are strings in whatever format
     * the caller supplies; only TextUtil.notNull is applied.
     */
    public static Map<String, Object> getDevicelistInspection(String param, int representativeAttribute, String startDate, String endDate){
        Map<String,Object> params = basicRequest();
        params.put("param", TextUtil.notNull(param));
        params.put("startTime", TextUtil.notNull(startDate));
        params.put("endTime", TextUtil.notNull(endDate));
        params.put("type", representativeAttribute);
        return params;
    }

    /**
     * The keyword filter is sent as "clientName" with version V1.
     */
    public static Map<String, Object> getDeviceMap(String keyword){
        Map<String,Object> params = basicRequest();
        params.put("clientName", TextUtil.notNull(keyword));
        params.put("version", "V1");
        return params;
    }
    /**
     * Each filter is added only when its argument is non-null. Passing null leaves that key out
     * entirely instead of sending a placeholder value.
     */
    public static Map<String, Object> getDeviceMapNew(String clientId,String recordTitle,String recordSql){
        Map<String,Object> params = basicRequest();
        if(clientId!=null) {
            // A comma marks a list of ids: "12,15" is sent as "clientIds" and "12" as "clientId".
            // The string itself is never split here.
            if (clientId.contains(",")) {
                params.put("clientIds", TextUtil.notNull(clientId));
            } else {
                params.put("clientId", TextUtil.notNull(clientId));
            }
        }
        if(recordTitle!=null) {
            // recordTitle is sent as outletsName and recordSql as assetNumber, under the keys as
            // written.
            params.put("outletsName", TextUtil.notNull(recordTitle));
        }
        if(recordSql!=null) {
            params.put("assetNumber", TextUtil.notNull(recordSql));
        }
        params.put("version", "V1");
        return params;
    }

    /**
     * 拿着查询的结果 检测哪些机器可以参与快速巡检
     */
    public static Map<String, Object> checkFastScan(List<FastScanResult> fastScanResults){
        // The scan results are serialized with Gson into a single JSON string under "querys". The
        // map therefore holds one text value, not a nested structure.
        Map<String,Object> params = basicRequest();
        params.put("querys", new Gson().toJson(fastScanResults));
        // The log line serializes the list again with a separate Gson instance; it does not read
        // the map value.
        Log.i("checkFastScan", new Gson().toJson(fastScanResults));
        return params;
    }

    /**
     * 快速巡检提交
     */
    public static Map<String, Object> fastScan(List<SubmitScanInfo> fastScanResults){
        Map<String,Object> params = basicRequest();

        // The submitted items go as one JSON string under "infos", in the same way checkFastScan
        // sends its list.
        params.put("infos", new Gson().toJson(fastScanResults));
        return params;
    }

    /**
     * Outlet search: name, client id and outlet id go through TextUtil.notNull, with a page size
     * of 10 and version V1.
     */
    public static Map<String, Object> searchOutlets(String param, String client, String outlet, int offset){
        Map<String,Object> params = basicRequest();
        params.put("name", TextUtil.notNull(param));
        params.put("clientId", TextUtil.notNull(client));
        params.put("outletsId", TextUtil.notNull(outlet));
        params.put("offset", offset);
        params.put("limit", 10);
        params.put("version", "V1");
        return params;
    }

    /**
     * The clientId argument is sent under "outletsId", not "clientId", and without
     * TextUtil.notNull.
     */
    public static Map<String, Object> searchOutletsDetail(int type, String clientId,int offset){
        Map<String,Object> params = basicRequest();
        params.put("type", type);
        params.put("outletsId", clientId);
        params.put("offset", offset);
        params.put("limit", 10);
        return params;
    }

    /**
     * The edit sends the outlet's "id". addOutletsInfo below sends "clientId" in its place and
     * otherwise matches key for key. outletsType is put as returned, without TextUtil.notNull.
     */
    public static Map<String, Object> editOutletsInfo(EditOutletsInfo info){
        Map<String,Object> params = basicRequest();
        params.put("id", TextUtil.notNull(info.getId()));
        params.put("name", TextUtil.notNull(info.getName()));
        params.put("phone", TextUtil.notNull(info.getPhone()));
        params.put("contractPerson", TextUtil.notNull(info.getContractPerson()));
        params.put("address", TextUtil.notNull(info.getAddress()));
        params.put("outletsType", info.getOutletsType());
        params.put("version", "V1");
        return params;
    }

    /**
     * Same fields as editOutletsInfo with "clientId" instead of "id".
     */
    public static Map<String, Object> addOutletsInfo(EditOutletsInfo info){
        Map<String,Object> params = basicRequest();
        params.put("clientId", TextUtil.notNull(info.getClientId()));
        params.put("name", TextUtil.notNull(info.getName()));
        params.put("phone", TextUtil.notNull(info.getPhone()));
        params.put("contractPerson", TextUtil.notNull(info.getContractPerson()));
        params.put("address", TextUtil.notNull(info.getAddress()));
        params.put("outletsType", info.getOutletsType());
        params.put("version", "V1");
        return params;
    }

    /**
     * Admin search by name, page size 10.
     */
    public static Map<String, Object> getAdminList(String param, int offset){
        Map<String,Object> params = basicRequest();
        params.put("name", TextUtil.notNull(param));
        params.put("offset", offset);
        params.put("limit", 10);
        return params;
    }

    /**
     * Flattens the admin form. loginType and dataPermission are put as returned; the other fields
     * go through TextUtil.notNull.
     */
    public static Map<String, Object> editAdmin(EditAdmin editAdmin){
        Map<String,Object> params = basicRequest();
        params.put("id", TextUtil.notNull(editAdmin.getId()));
        params.put("name", TextUtil.notNull(editAdmin.getName()));
        params.put("pwd", TextUtil.notNull(editAdmin.getPwd()));
        params.put("phone", TextUtil.notNull(editAdmin.getPhone()));
        params.put("realName", TextUtil.notNull(editAdmin.getRealName()));
        params.put("email", TextUtil.notNull(editAdmin.getEmail()));
        params.put("roleId", TextUtil.notNull(editAdmin.getRoleId()));
        params.put("region", TextUtil.notNull(editAdmin.getRegion()));
        params.put("province", TextUtil.notNull(editAdmin.getProvince()));
        params.put("city", TextUtil.notNull(editAdmin.getCity()));
        params.put("loginType", editAdmin.getLoginType());
        params.put("remark", TextUtil.notNull(editAdmin.getRemark()));
        params.put("dataPermission", editAdmin.getDataPermission());
        // Joins the role ids into one comma-separated string. TextUtil.isNull(idStr) decides
        // whether an id is added bare or after a comma, e.g. ids 3 and 7 give "3,7". getRoleIds
        // must be non-null because the for-each loop dereferences it. An empty collection leaves
        // idStr untouched.
        String idStr = "";
        for (String id : editAdmin.getRoleIds()) {
            if(TextUtil.isNull(idStr)){
                idStr += id;
            }else {
                idStr += ("," + id);
            }
        }
        params.put("roleids", idStr);
        return params;
    }

    /**
     * Same keys as editAdmin except "id", with the same role-id join.
     */
    public static Map<String, Object> addAdmin(EditAdmin editAdmin){
        Map<String,Object> params = basicRequest();
        params.put("name", TextUtil.notNull(editAdmin.getName()));
        params.put("pwd", TextUtil.notNull(editAdmin.getPwd()));
        params.put("phone", TextUtil.notNull(editAdmin.getPhone()));
        params.put("realName", TextUtil.notNull(editAdmin.getRealName()));
        params.put("email", TextUtil.notNull(editAdmin.getEmail()));
        params.put("roleId", TextUtil.notNull(editAdmin.getRoleId()));
        params.put("region", TextUtil.notNull(editAdmin.getRegion()));
        params.put("province", TextUtil.notNull(editAdmin.getProvince()));
        params.put("city", TextUtil.notNull(editAdmin.getCity()));
        params.put("loginType", editAdmin.getLoginType());
        params.put("remark", TextUtil.notNull(editAdmin.getRemark()));
        params.put("dataPermission", editAdmin.getDataPermission());
        // Role-id join repeated from editAdmin. It follows the same TextUtil.isNull branching, so
        // both builders produce the same "roleids" text for the same ids.
        String idStr = "";
        for (String id : editAdmin.getRoleIds()) {
            if(TextUtil.isNull(idStr)){
                idStr += id;
            }else {
                idStr += ("," + id);
            }
        }
        params.put("roleids", idStr);
        return params;
    }

    /**
     * Customer search under "param", page size 10.
     */
    public static Map<String, Object> getCustomerList(String param, int offset){
        Map<String,Object> params = basicRequest();
        params.put("param", TextUtil.notNull(param));
        params.put("offset", offset);
        params.put("limit", 10);
        return params;
    }

    /**
     * Only the customer's id is added to the credentials.
     */
    public static Map<String, Object> deleteCustomer(Customer customer){
        Map<String,Object> params = basicRequest();
        params.put("id", TextUtil.notNull(customer.getId()));
        return params;
    }

    /**
     * status is turned into text by appending "" before TextUtil.notNull, so a numeric status of 1
     * is sent as "1". Every other field goes through TextUtil.notNull as returned.
     */
    public static Map<String, Object> editCustomer(EditCustomer customer){
        Map<String,Object> params = basicRequest();
        params.put("id", TextUtil.notNull(customer.getId()));
        params.put("code", TextUtil.notNull(customer.getCode()));
        params.put("name", TextUtil.notNull(customer.getName()));
        params.put("typeCode", TextUtil.notNull(customer.getTypeCode()));
        params.put("region", TextUtil.notNull(customer.getRegion()));
        params.put("province", TextUtil.notNull(customer.getProvince()));
        params.put("city", TextUtil.notNull(customer.getCity()));
        params.put("actualProvince", TextUtil.notNull(customer.getActualProvince()));
        params.put("actualCity", TextUtil.notNull(customer.getActualCity()));
        params.put("actualRegion", TextUtil.notNull(customer.getActualRegion()));
        params.put("zipCode", TextUtil.notNull(customer.getZipCode()));
        params.put("address", TextUtil.notNull(customer.getAddress()));
        params.put("contractPerson", TextUtil.notNull(customer.getContractPerson()));
        params.put("phone", TextUtil.notNull(customer.getPhone()));
        params.put("status", TextUtil.notNull(customer.getStatus()+""));
        params.put("remark", TextUtil.notNull(customer.getRemark()));
        params.put("salesman", TextUtil.notNull(customer.getSalesman()));
        return params;
    }

    /**
     * Same keys as editCustomer without "id".
     */
    public static Map<String, Object> addCustomer(EditCustomer customer){
        Map<String,Object> params = basicRequest();
        params.put("code", TextUtil.notNull(customer.getCode()));
        params.put("name", TextUtil.notNull(customer.getName()));
        params.put("typeCode", TextUtil.notNull(customer.getTypeCode()));
        params.put("region", TextUtil.notNull(customer.getRegion()));
        params.put("province", TextUtil.notNull(customer.getProvince()));
        params.put("city", TextUtil.notNull(customer.getCity()));
        params.put("actualProvince", TextUtil.notNull(customer.getActualProvince()));
        params.put("actualCity", TextUtil.notNull(customer.getActualCity()));
        params.put("actualRegion", TextUtil.notNull(customer.getActualRegion()));
        params.put("zipCode", TextUtil.notNull(customer.getZipCode()));
        params.put("address", TextUtil.notNull(customer.getAddress()));
        params.put("contractPerson", TextUtil.notNull(customer.getContractPerson()));
        params.put("phone", TextUtil.notNull(customer.getPhone()));
        params.put("status", TextUtil.notNull(customer.getStatus()+""));
        params.put("remark", TextUtil.notNull(customer.getRemark()));
        params.put("salesman", TextUtil.notNull(customer.getSalesman()));
        return params;
    }

    /**
     * The page size here is 15, not the 10 used by most list builders. The area argument is sent
     * as "region".
     */
    public static Map<String, Object> getSalesmanList(String area, String province, String city, int offset){
        Map<String,Object> params = basicRequest();
        params.put("region", TextUtil.notNull(area));
        params.put("province", TextUtil.notNull(province));
        params.put("city", TextUtil.notNull(city));
        params.put("offset", offset);
        params.put("limit", 15);
        return params;
    }

    /**
     * Only the admin's id is added.
     */
    public static Map<String, Object> deleteAdmin(Admin admin){
        Map<String,Object> params = basicRequest();
        params.put("id", TextUtil.notNull(admin.getId()));
        return params;
    }

    /**
     * Credentials only.
     */
    public static Map<String, Object> getAdminRole(){
        Map<String,Object> params = basicRequest();
        return params;
    }

    /**
     * The parent id goes under the key "pId", with the casing as written.
     */
    public static Map<String, Object> getAreaList(String pid){
        Map<String,Object> params = basicRequest();
        params.put("pId", TextUtil.notNull(pid));
        return params;
    }

    /**
     * Same shape as checkClientCode, except the content goes under "param" instead of "code".
     */
    public static Map<String, Object> checkUnique(String content, int type, String id){
        Map<String,Object> params = basicRequest();
        params.put("param", TextUtil.notNull(content));
        params.put("id", TextUtil.notNull(id));
        params.put("type", type);
        return params;
    }

    /**
     * Content under "code", with id and type as in checkUnique.
     */
    public static Map<String, Object> checkClientCode(String content, int type, String id){
        Map<String,Object> params = basicRequest();
        params.put("code", TextUtil.notNull(content));
        params.put("id", TextUtil.notNull(id));
        params.put("type", type);
        return params;
    }

    /**
     * The current version name goes under "appVersion", the key login also uses.
     */
    public static Map<String, Object> checkUpdate(String versionName){
        Map<String,Object> params = basicRequest();
        params.put("appVersion", TextUtil.notNull(versionName));
        return params;
    }

    /**
     * Only the new password is added. The current one is the stored value that basicRequest
     * already put under "password".
     */
    public static Map<String, Object> updatePassword(String newPassword){
        Map<String,Object> params = basicRequest();
        params.put("newPassword", TextUtil.notNull(newPassword));
        return params;
    }

    /**
     * category stays an int; remark and phone go through TextUtil.notNull.
     */
    public static Map<String, Object> feedBack(int category, String remark, String phone){
        Map<String,Object> params = basicRequest();
        params.put("category", category);
        params.put("remark", TextUtil.notNull(remark));
        params.put("phone", TextUtil.notNull(phone));
        return params;
    }

    /**
     * On top of the credentials, adds origin, destination and a fixed "key" value. Origin and
     * destination are put unmodified.
     */
    public static Map<String, Object> getGoogleRoutes(String origin, String destination){
        Map<String,Object> params = basicRequest();
        params.put("origin", origin);
        params.put("destination", destination);
        params.put("key", "YOUR_GOOGLE_API_KEY");
        return params;
    }


    /**
     * productItems become one JSON string. Accessories are flattened with Arrays.toString and the
     * brackets are stripped: an array of 2 and 5 gives "[2, 5]", then "2, 5", keeping the space
     * after each comma. totalPrice and remark are put as returned.
     */
    public static Map<String, Object> addProduceOrder(GoodOrder goodOrder){
        Map<String,Object> params = basicRequest();
        Gson gson = new Gson();
        params.put("assetNumber", goodOrder.getAssetNumber());
        params.put("productItems", gson.toJson(goodOrder.getProductItems()));
        params.put("totalPrice", goodOrder.getTotalPrice());
        // Arrays.toString on a null array returns "null", which passes through the replacements
        // unchanged.
        params.put("accessories", Arrays.toString(goodOrder.getAccessories()).replace("[", "").replace("]", ""));
        params.put("remark", goodOrder.getRemark());
        return params;
    }

    /**
     * Same as addProduceOrder, but keyed by the order's "id" instead of assetNumber.
     */
    public static Map<String, Object> editProduceOrder(GoodOrder goodOrder){
        Map<String,Object> params = basicRequest();
        Gson gson = new Gson();
        params.put("id", goodOrder.getId());
        params.put("productItems", gson.toJson(goodOrder.getProductItems()));
        params.put("totalPrice", goodOrder.getTotalPrice());
        params.put("accessories", Arrays.toString(goodOrder.getAccessories()).replace("[", "").replace("]", ""));
        params.put("remark", goodOrder.getRemark());
        return params;
    }

    /**
     * type is sent as "orderStatus", the key changeOrderStatus also sets; page size 10.
     */
    public static Map<String, Object> getOrderList(String param, int type, int offset){
        Map<String,Object> params = basicRequest();
        params.put("param", TextUtil.notNull(param));
        params.put("orderStatus", type);
        params.put("offset", offset);
        params.put("limit", 10);
        return params;
    }

    public static Map<String, Object> getOrderDetail(String id){
        Map<String,Object> params = basicRequest();
        params.put("id", TextUtil.notNull(id));
        return params;
    }

    /**
     * Sets one order's status by id, using the same "orderStatus" key that getOrderList filters
     * on.
     */
    public static Map<String, Object> changeOrderStatus(String id, int type){
        Map<String,Object> params = basicRequest();
        params.put("id", TextUtil.notNull(id));
        params.put("orderStatus", type);
        return params;
    }

    /**
     * The page size here is 20.
     */
    public static Map<String, Object> getMessageList(int offset){
        Map<String,Object> params = basicRequest();
        params.put("offset", offset);
        params.put("limit", 20);
        return params;
    }

    /**
     * receiver goes under "deptIds". messageTime is the device clock in epoch milliseconds at the
     * moment the map is built, not when the request is sent.
     */
    public static Map<String, Object> sendMsg(String title, String content,String receiver){
        Map<String,Object> params = basicRequest();
        params.put("title", title);
        params.put("content", content);
        params.put("deptIds", receiver);
        params.put("messageTime", System.currentTimeMillis());
        return params;
    }

    /**
     * The id is put as passed, without TextUtil.notNull.
     */
    public static Map<String, Object> deleteMsg(String id){
        Map<String,Object> params = basicRequest();
        params.put("id", id);
        return params;
    }


}
