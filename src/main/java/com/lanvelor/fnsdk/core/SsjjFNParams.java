/*
 * Holds call parameters in two insertion-ordered maps, one for String values and one for arbitrary
 * objects, so one key can hold a string and an object at once. Values are read back by key, listed
 * in key order, copied by the copy constructor and clone, and rendered for logs by toString.
 */
package com.lanvelor.fnsdk.core;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 参数类 ，内部是基于 Map 实现的
 *
 */
public class SsjjFNParams implements Serializable{
	
	private static final long serialVersionUID = -2149631257558741230L;
	
	private Map<String, String> mStrParams = new LinkedHashMap<String, String>();
	private Map<String, Object> mObjParams = new LinkedHashMap<String, Object>(); 
	
	public SsjjFNParams(){}
	
	/**
	 * Copies entries, not values: objects in the object map are shared with the source. A null
	 * source gives empty params.
	 */
	public SsjjFNParams(SsjjFNParams copy){
		if(copy != null){
			mStrParams.putAll(copy.mStrParams);
			mObjParams.putAll(copy.mObjParams); 
		}
	}
	
	/**
	 * 解析json字符串参数,并转换为 SsjjFNParams
	 * @param jsonStr
	 * @return
	 */
	public SsjjFNParams parse(String jsonStr){
		// Builds a new instance and leaves this one untouched. Null or blank text gives empty
		// params. On a parse error the stack trace is printed, and entries added before the
		// failure are kept.
		SsjjFNParams params = new SsjjFNParams();
		
		try{
			if(jsonStr != null && jsonStr.trim().length() > 0){
				JSONObject json = new JSONObject(jsonStr);
				Iterator<String> iter = json.keys();
				while(iter.hasNext()){
					String key = iter.next();
					
					params.add(key, json.getString(key));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return params; 
	}
	
	/** 清空 */
	public void clear(){
		mStrParams.clear();
		mObjParams.clear(); 
	}
	
	/**添加参数 String*/
	public void add(String key, String value){
		// A null key is ignored. A null value is stored, so get cannot tell a stored null from a
		// missing key.
		if(key != null){
			mStrParams.put(key, value);
		}
	}
	
	/**添加参数 Object*/
	public void addObj(String key, Object value){
		if(key != null){
			mObjParams.put(key, value);
		}
	}
	
	/** 获取参数String */
	public String get(String key){
		if(key == null){
			return null; 
		}else{
			return mStrParams.get(key); 
		}
	}
	
	/** 获取参数Object */
	public Object getObj(String key){
		if(key == null){
			return null;
		}else{
			return mObjParams.get(key); 
		}
	}
	
	/** 获取所有键  String*/
	public List<String> keys(){
		// A new list in insertion order; changing it leaves the params unchanged.
		List<String> keys = new ArrayList<String>();
		keys.addAll(mStrParams.keySet()); 
		return keys; 
	}

	/** 获取所有键 Object*/
	public List<String> objKeys(){
		List<String> keys = new ArrayList<String>();
		keys.addAll(mObjParams.keySet()); 
		return keys; 
	}
	
	/** 克隆操作*/
	@Override
	public SsjjFNParams clone() {
		// Builds a plain SsjjFNParams even when called on a subclass, so only the two maps are
		// carried over, shallowly.
		SsjjFNParams params = new SsjjFNParams(); 
		params.cloneMapFrom(this);
		return params; 
	}
	
	protected void cloneMapFrom(SsjjFNParams params){
		if(params != null){
			mStrParams.putAll(params.mStrParams);
			mObjParams.putAll(params.mObjParams); 
		}
	}
	
	/**转字符串操作*/
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(1024);
		
		// class
		sb.append("=== ");
		sb.append(this.getClass().getSimpleName());
		sb.append(" ===");
		// Subclasses also get their public fields printed through reflection.
		if(this.getClass() != SsjjFNParams.class){
			// field 
			sb.append("\n");
			sb.append(fieldToStr());
		}

		// map
		if(mStrParams.size() > 0){
			sb.append("\n");
			sb.append(mapToStr(mStrParams));
		}

		if(mObjParams.size() > 0){
			sb.append("\n");
			sb.append(mapToStr(mObjParams));
		}
		
		return sb.toString();
	}
	
	/**成员变量转字符串*/
	private String fieldToStr(){
		StringBuilder sb = new StringBuilder(1024);
		Field[] fields = this.getClass().getFields();
		if(fields != null){
			for(Field field:fields){
				String val = null; 
				try {
					// Concatenation turns a null field into "null", so val stays null only when
					// reading the field throws, and that field is skipped.
					val = ""+field.get(this);
				} catch (Exception e) {}
				
				if(val != null){
					sb.append(field.getName());
					sb.append(" = ");
					sb.append(val);
					sb.append("\n");
				}
			}
		}
		return sb.toString(); 
	}
	
	/**Map转字符串*/
	private String mapToStr(Map<String, ?> map){
		String ret = null;
		if(map == null){
			ret = "null";
		}else{
			if(map.size() == 0){
				ret = "[]";
			}else{
				StringBuilder sb = new StringBuilder(1024);
				Set<String> keys = map.keySet();
				for(String key:keys){
					sb.append(key);
					sb.append(" = ");
					sb.append(""+map.get(key));
					sb.append("\n");
				}
				ret = sb.toString(); 
			}
		}
		return ret; 
	}

}
