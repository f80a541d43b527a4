/*
 * Ordered list of form key/value pairs that can be serialised as a URL-encoded query string;
 * XStream aliases the class as PostData. pudData only appends, so duplicate keys are kept in
 * insertion order.
 */
package com.miterel.browser;

import com.google.common.collect.Lists;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Utility class to store {@link PostDataKeyValue} paris
 * 
 *
 */
@XStreamAlias("PostData")
public class PostData {
	private List<PostDataKeyValue> data = Lists.newArrayList();
	
	public void pudData(String key, String value){
		data.add(new PostDataKeyValue(key, value));
	}
	
	public List<PostDataKeyValue> getData(){
		return data;
	}
	
	public boolean isEmpty(){
		return data.isEmpty();
	}
	
	/**
	 * Pairs with a null key are skipped and a null value becomes empty, e.g. (a,null), (null,x),
	 * (b,"1 2") gives a=&b=1+2.
	 */
	public String toQueryString(){
		StringBuilder sb = null;
		for(PostDataKeyValue di: data){
			if (di.getKey() == null){
				continue;
			}
			
			// The builder is created lazily so "&" goes only between kept pairs, never first.
			if ( sb == null ){
				sb = new StringBuilder();
			}
			else {
				sb.append("&");
			}
			try{
				sb.append(URLEncoder.encode(di.getKey(), "utf-8"));
			}
			catch(UnsupportedEncodingException ex){
				sb.append(di.getKey());
			}
			sb.append("=");
			try{
				sb.append(URLEncoder.encode(StringUtils.defaultString(di.getValue()), "utf-8"));
			}
			catch(UnsupportedEncodingException ex){
				sb.append(di.getValue());
			}
		}
		
		// Null, not an empty string, when there are no pairs or every key is null.
		return sb == null ? null : sb.toString();
	}
	
	@Override
	public String toString(){
		return toQueryString();
	}
}
