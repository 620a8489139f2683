/*
 * Keeps session values, company branding, host addresses, environment settings and an edited
 * bitmap in one eagerly created singleton, pairing each field with a SharedPreferences key through
 * SpUtils. Each put method sets the field and writes the key. Each getter returns the field when
 * it is set and otherwise reads the key, getting an empty string when the key is absent. Only
 * getMainColor and getHost store what they read back, so the other getters keep reading
 * preferences until a put runs. cleanLoginCache nulls the login fields and blanks their keys,
 * leaving account, password, hosts, environment, debug address and company data in place.
 */
package com.jaldevel.module_main.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.jaldevel.module_main.R;
import com.jaldevel.module_main.application.MainApplication;
import com.jaldevel.module_main.bean.CompanyBean;

import java.util.HashMap;

public class MemCacheUtils {
    /**
     * Host values by key. Once the map holds any entry, getHost serves from it and goes to
     * preferences only for missing or empty values.
     */
    private HashMap<String, String> hostMap = new HashMap<>();
    /**
     * Created when the class loads, and the private constructor stops other instances, so get()
     * always returns this one object.
     */
    private static MemCacheUtils instance = new MemCacheUtils();
    private CompanyBean companyBean; //公司缓存信息
    private String enterpriseId; //用户所属 租户id
    private String corpId; //用户所属 公司id
    private String token; //用户token
    private String account; //用户账号
    private String password; //用户密码
    private String userId; // 用户id
    private String userData;  //缓存用户的 user信息
    private Bitmap editBitmap;
    private String envType;
    private String debugAddress;

    private MemCacheUtils() {
    }

    public static MemCacheUtils get() {
        return instance;
    }

    /**
     * Sets only the in-memory bean and writes nothing, so the preference keys read by
     * getCompanyCache and getMainColor are filled elsewhere.
     */
    public void putCompanyCache(CompanyBean companyBean) {
        this.companyBean = companyBean;
    }

    /**
     * 设置远程调试地址
     *
     * @param ip 远程调试地址
     */
    public void putDebugAddress(String ip) {
        debugAddress = ip;
        SpUtils.putAny("debug_address", ip);
    }


    /**
     * Without a cached bean, this builds a fresh CompanyBean from the three stored keys on every
     * call and does not keep it. Missing keys become empty strings, so the result is never null.
     */
    public CompanyBean getCompanyCache() {
        if (companyBean != null) {
            return companyBean;
        }
        String companyName = SpUtils.getString("company_name");
        String MainColor = SpUtils.getString("company_primary_color");
        String BackColor = SpUtils.getString("company_background_color");
        return new CompanyBean(companyName, MainColor, BackColor);
    }


    /**
     * A cached bean with a non-empty primaryColor wins. With no bean, the stored keys are used and
     * cached only when name, primary and background are all non-empty. Every other case, including
     * a bean whose color is empty, falls back to R.color.main_color. Color.parseColor throws
     * IllegalArgumentException for text it cannot parse, such as "#12345".
     */
    public int getMainColor() {
        if (companyBean != null) {
            if (!TextUtils.isEmpty(companyBean.primaryColor)) {
                return Color.parseColor(companyBean.primaryColor);
            }
        } else {
            String companyName = SpUtils.getString("company_name");
            String MainColor = SpUtils.getString("company_primary_color");
            String BackColor = SpUtils.getString("company_background_color");
            if (!TextUtils.isEmpty(companyName)) {
                if (!TextUtils.isEmpty(MainColor)) {
                    if (!TextUtils.isEmpty(BackColor)) {
                        // Caching the bean here means later calls take the first branch and stop
                        // reading preferences.
                        companyBean = new CompanyBean(companyName, MainColor, BackColor);
                        return Color.parseColor(companyBean.primaryColor);
                    }
                }
            }
        }
        return MainApplication.get().getResources().getColor(R.color.main_color);
    }

    /**
     * Null, not empty, marks the field as unset. After cleanLoginCache the field is null and the
     * blanked key makes this return an empty string. The same holds for the corp, enterprise and
     * token getters.
     */
    public String getUserId() {
        if (userId != null) {
            return userId;
        }
        return SpUtils.getString("user_id");
    }

    public String getCorpId() {
        if (corpId != null) {
            return corpId;
        }
        return SpUtils.getString("corp_id");
    }

    public String getEnterpriseId() {
        if (enterpriseId != null) {
            return enterpriseId;
        }
        return SpUtils.getString("enterprise_id");
    }

    public String getToken() {
        if (token != null) {
            return token;
        }
        return SpUtils.getString("access_token"); //token
    }

    /**
     * The refresh token has no in-memory copy, so put and get go straight to the "refresh_token"
     * key.
     */
    public void putRefreshToken(String refresh) {
        SpUtils.putAny("refresh_token", refresh);
    }

    public String getRefreshToken() {
        return SpUtils.getString("refresh_token"); //授权码
    }

    public String getDebugAddress() {
        if (debugAddress != null) {
            return debugAddress;
        }
        return SpUtils.getString("debug_address");
    }

    /**
     * The key doubles as the preference key with no prefix. A host key equal to another key used
     * here, such as "user_id", would overwrite that value.
     */
    public void putHost(String key, String host) {
        hostMap.put(key, host);
        SpUtils.putAny(key, host);
    }

    public String getHost(String key) {
        String host;
        // With an empty map, the stored value is read and cached even when it is empty. The map is
        // then no longer empty, so later calls take the lookup branch.
        if (hostMap.isEmpty()) {
            host = SpUtils.getString(key);
            hostMap.put(key, host);
            return host;
        } else {
            host = hostMap.get(key);
            // A missing or empty entry is read again from preferences, so a host stored after the
            // first lookup is still picked up.
            if (host == null || TextUtils.isEmpty(host)) {
                host = SpUtils.getString(key);
                hostMap.put(key, host);
            }
        }

        return host;
    }

    public void putEditBitmap(Bitmap bitmap) {
        // The bitmap goes to the application's disk cache as well as the field, so getEditBitmap
        // can still return it once the field is null again, for example after the process
        // restarts.
        MainApplication.get().getaCache().put("img_bitmap", bitmap);
        editBitmap = bitmap;
    }

    public Bitmap getEditBitmap() {
        if (editBitmap == null) {
            // The bitmap read from the disk cache is not kept in the field, so each call made
            // while the field is null reads the cache again.
            return MainApplication.get().getaCache().getAsBitmap("img_bitmap");
        }
        return editBitmap;
    }

    /**
     * Returns true when the stored "private_policy" value is not "agree". This is the opposite of
     * PrivacyConsentManager.hasAgreed, which reads the same key.
     */
    public boolean getPolicy() {
        return !"agree".equals(SpUtils.getString("private_policy"));
    }

    // 清空缓存
    public void cleanLoginCache() {
        // Nulling the fields makes each getter fall through to preferences, where the blanked keys
        // below yield empty strings.
        token = null;
        userId = null;
        userData = null;
        corpId = null;
        enterpriseId = null;
        SpUtils.putAny("access_token", "");
        SpUtils.putAny("user_id", "");
        SpUtils.putAny("corp_id", "");
        SpUtils.putAny("refresh_token", "");
        SpUtils.putAny("user_bean", "");
        SpUtils.putAny("long_token", "");
        SpUtils.putAny("enterprise_id", "");
    }

    // 以下为缓存更新，先内存缓存，后本地缓存
    // --------------------------------------------------------
    public void putEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
        SpUtils.putAny("enterprise_id", enterpriseId);
    }

    public void putCorpId(String corpId) {
        this.corpId = corpId;
        SpUtils.putAny("corp_id", corpId);
    }

    public void putToken(String token) {
        this.token = token;
        SpUtils.putAny("access_token", token);
    }

    public void putUserId(String userId) {
        this.userId = userId;
        SpUtils.putAny("user_id", userId);
    }

    public void putAccount(String account) {
        this.account = account;
        SpUtils.putAny("mobile", account);
    }

    public void putPassword(String password) {
        this.password = password;
        SpUtils.putAny("password", password);
    }
    // --------------------------------------------------------

    public String getAccount() {
        if (account != null) {
            return account;
        }
        return SpUtils.getString("mobile");
    }

    public String getPassword() {
        if (password != null) {
            return password;
        }
        return SpUtils.getString("password");
    }

    public void putUserData(String user) {
        SpUtils.putAny("user_bean", user);
        this.userData = user;
    }

    public String getUserData() {
        // Unlike the other getters, this tests for empty rather than null, so an empty field also
        // falls back to the stored "user_bean" value.
        if (!TextUtils.isEmpty(userData)) {
            return userData;
        }
        return SpUtils.getString("user_bean");
    }

    public void putEnvType(String env) {
        this.envType = env;
        SpUtils.putAny("env_type", env);
    }

    public String getEnvType() {
        if (envType != null) {
            return envType;
        }
        return SpUtils.getString("env_type");
    }

    /*
     * 缓存用户登录信息*/
    public void cacheUserData(String userId, String token, String corpid, String enterpriseId) {
        // Each put sets its field and key in turn. A null argument sets the field to null, but
        // SpUtils.putAny rejects null, so the previously stored value stays and the getter returns
        // it.
        this.putUserId(userId);
        this.putToken(token);
        this.putCorpId(corpid);
        this.putEnterpriseId(enterpriseId);
    }
}
