/*
 * Process-wide singleton holding in-memory app state: a string-keyed object map, the AppCache, the
 * current shop and the authenticated shop list. getInstance creates it lazily, while resetCache
 * and getCacheFromDisk swap the static instance, which drops everything the old one held.
 * getBaseReqMap and getBaseReqUrlParamsStr build a fresh BaseRequest on each call, and BaseRequest
 * reads getAppCache at construction, so both reflect the AppCache as it is at call time.
 */
package com.valmetec.scan.common;

import android.support.v4.util.ArrayMap;

import com.valmetec.scan.bean.base.BaseRequest;
import com.valmetec.scan.bean.model.AppCache;
import com.valmetec.scan.bean.model.Shop;
import com.valmetec.scan.sys.MainApplication;
import com.valmetec.scan.util.DeviceInfoUtil;
import com.valmetec.scan.util.IPAddressUtil;

import java.util.List;
import java.util.Map;

/**
 * 通过本类可以获得整个应用程序的内存数据
 */
public class MemCache{

    /**
     * volatile so the second null check in getInstance sees an instance fully constructed by
     * another thread.
     */
    private static volatile MemCache instance;

    /**
     * 通过ArrayMap来将应用内的全局对象缓存起来
     */
    private ArrayMap<String, Object> cachedMap = new ArrayMap<String, Object>();

    private AppCache mCache;

    /**
     * 记录当前门店
     */
    private Shop currentShop;

    /**
     * 基础请求信息
     */
    public Map<String, String> baseReqMap;
    public String baseReqUrlParamsStr;


    /**
     * 认证成功后的门店列表。
     */
    private List<Shop> shopList;

    public static final long lastTimeShowAd=0;
    /**
     * Static, so it belongs to the class and survives resetCache replacing the instance.
     */
    public static long lastTimeUpdate=0;

    public static MemCache getInstance() {
        if (instance == null) {
            // The lock is the AppManager class object, so creation is serialised with any other
            // code synchronising on that class.
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new MemCache();
                }
            }
        }
        return instance;
    }

    /**
     * 重置内存数据
     */
    public void resetCache(){
        // Replaces the shared instance instead of clearing fields: callers still holding the old
        // object keep its data, and the new one rebuilds its AppCache on demand.
        instance=new MemCache();
    }

    /**
     * 用磁盘中读取的缓存替换当前实例
     * @param cache
     */
    public static void getCacheFromDisk(MemCache cache){
        // Swaps in the given object without locking; passing null makes the next getInstance
        // create a new instance.
        instance=cache;
    }

    /**
     * 设置缓存数据
     * @param key
     * @param value
     */
    public void setData(String key,Object value){
        // Keys are unique, so putting an existing key replaces its earlier value.
        cachedMap.put(key, value);
    }

    public Object getData(String key){
        return cachedMap.get(key);
    }

    public void removeData(String key){
        cachedMap.remove(key);
    }

    public void removeAllData(){
        cachedMap.clear();
    }

    /**
     * Created on first access with the Wi-Fi IP and device UUID from the application context;
     * after that the stored values are returned unchanged until setAppCache replaces the object.
     */
    public AppCache getAppCache() {
        if(mCache==null){
            mCache = new AppCache();
            mCache.ipAddress = IPAddressUtil.getWifiIP(MainApplication.getInstance());
            mCache.deviceNumber = DeviceInfoUtil.getDeviceUUID(MainApplication.getInstance());
        }
        return mCache;
    }

    public void setAppCache(AppCache mCache) {
        this.mCache = mCache;
    }

    /**
     * Never returns null: if none is set, a blank Shop with null id and name and role 0 is created
     * and kept.
     */
    public Shop getCurrentShop() {
        if(currentShop==null){
            currentShop=new Shop();
        }
        return currentShop;
    }

    public void setCurrentShop(Shop currentShop) {
        this.currentShop = currentShop;
    }

    /**
     * Rebuilds the map on every call and also stores it in the public field, which therefore holds
     * only the latest result.
     */
    public Map<String, String> getBaseReqMap() {

        baseReqMap=RequestTransfer.baseRequestToMap(new BaseRequest());

        return baseReqMap;
    }

    /**
     * Rebuilt on every call like getBaseReqMap, storing the latest string in the public field.
     */
    public String getBaseReqUrlParamsStr() {
        baseReqUrlParamsStr=RequestTransfer.baseRequestToString(new BaseRequest());
        return baseReqUrlParamsStr;
    }

    /**
     * Returns null until setShopList has been called with a list.
     */
    public List<Shop> getShopList() {
        return shopList;
    }

    public void setShopList(List<Shop> shopList) {
        this.shopList = shopList;
    }
}
