/*
 * Holds the common fields every API request carries and turns them, with a request-specific
 * payload, into the flat form map the models send. The constructor reads the app version, the
 * screen size and the current user, falling back to "1" for token and community when no user is
 * present. It then signs the timestamp with the token at once. getRequestParams sets METHOD,
 * serializes the whole object with Gson and copies the payload's JSON text into RECDATA.
 */
package com.drarevia.property.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.common.PreferenceUtils;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.SignUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParamsWrapper<T> {
	/**
	 * Pattern for REQTIME: two-digit year, month, day, hour, minute and second, then milliseconds,
	 * 15 digits in all.
	 */
	public static final String tf = "yyMMddHHmmssSSS";

	protected String height;
	protected String width;
	/**
	 * The field initializer runs before the constructor body, so the sign computed in the
	 * constructor uses this exact value.
	 */
	protected String reqtime = getRequestTime();
	protected String token;
	protected String version;
	protected String communityid;
	protected String sign;
	protected String method;
	protected String ctype;
	protected String rid="";
	protected String source="";
	protected T recdata;

	/**
	 * 初始化部分参数，获取当前用户账号等信息
	 */
	public RequestParamsWrapper(Context context, T object) {
		this.version = String.valueOf(CommonUtils.getVersionCode(context));
		this.ctype = "android";
		this.height = String.valueOf(DrareViaApplication.heightPt);
		this.width = String.valueOf(DrareViaApplication.widthPt);

		UserInfoEntity user = DrareViaApplication.getInstance().getCurrentUser();

		if (user == null) {
			this.token = "1";
			communityid = "1";
		} else {
			PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(DrareViaApplication.getInstance());
			// The preference store is opened with the user's uid before getCurrentCommunity reads
			// from it.
			preferenceUtils.openPreference(user.getUid());

			this.token = user.getToken();
			communityid = preferenceUtils.getCurrentCommunity().getCommunityId();
		}
		// The sign is fixed here; a later setToken or setReqtime does not recompute it, so SIGN
		// would no longer match those fields.
		this.sign = SignUtils.sign(reqtime, this.token);

		this.recdata = object;
		this.rid="";
		this.source="";
	}

	public RequestParamsWrapper(Context ctx) {
		this(ctx, null);
	}

	public String getRid() {
		return rid;
	}

	/**
	 * 仅在 rid 非空时同时设置 rid 与 source
	 */
	public void setRid(String rid,String type) {
		// A null or empty rid is ignored, keeping the earlier rid and source; the two fields
		// change together only when rid has text.
		if(!TextUtils.isEmpty(rid)){
			this.rid = rid;
			this.source=type;
		}

	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public T getRecdata() {
		return recdata;
	}

	public void setRecdata(T recdata) {
		this.recdata = recdata;
	}

	public String getCtype() {
		return ctype;
	}

	public void setCtype(String ctype) {
		this.ctype = ctype;
	}

	public String getCommunityid() {
		return communityid;
	}

	public void setCommunityid(String communityid) {
		this.communityid = communityid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getReqtime() {
		return reqtime;
	}

	public void setReqtime(String reqtime) {
		this.reqtime = reqtime;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * 将本对象序列化为 JSON 对象
	 *
	 * @return 解析失败时为 null
	 */
	public JSONObject toJSONObject() {
		JSONObject jsonObject = null;
		try {
			Gson gson = new Gson();
			// Gson writes every non-null field, height and width included, and leaves null ones
			// out, so a null recdata produces no "recdata" key.
			jsonObject = new JSONObject(gson.toJson(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 获取请求参数
	 *
	 * @param methodName 请求的方法名
	 */
	public Map<String, String> getRequestParams(String methodName) {
		this.setMethod(methodName);

		Map<String, String> map = new HashMap<>();
		map.put("REQTIME", this.getReqtime());
		map.put("SIGN", this.getSign());
		map.put("VERSION", this.getVersion());
		map.put("TOKEN", this.getToken());
		map.put("COMMUNITYID", this.getCommunityid());
		map.put("METHOD", this.getMethod());
		map.put("CTYPE", this.getCtype());
        // RID is sent only when set, and SOURCE only alongside a non-empty RID; a source set
        // through setSource without a rid is never sent.
        if (!TextUtils.isEmpty(this.getRid())){
            map.put("RID", this.getRid());
            if (!TextUtils.isEmpty(this.getSource())) {
                map.put("SOURCE", this.getSource());
            }
        }
		try {
			JSONObject jsonObject = this.toJSONObject();
			// getString on a nested object returns its JSON text, so a map {rid=7} gives
			// {"rid":"7"}. With no "recdata" key it throws, the catch below swallows it, and the
			// map has no RECDATA.
			map.put("RECDATA", jsonObject.getString("recdata"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 获取请求时间
	 * <p/>
	 * 时间格式：yyMMddHHmmssSSS
	 */
	public static String getRequestTime() {
		GregorianCalendar gc = new GregorianCalendar();
		Date date = gc.getTime();
		// A new SimpleDateFormat is made per call because instances are not thread-safe; the time
		// uses the device's default zone.
		SimpleDateFormat sdf = new SimpleDateFormat(tf);
		return sdf.format(date);
	}


}
