/*
 * Base Struts2 action that gives subclasses paging fields, helpers that record a target in url and
 * return a fixed result name, a one-shot session message rendered as HTML, and shortcuts to the
 * servlet and ActionContext objects. Every helper reads the ActionContext bound to the current
 * request thread, so they only work while a request is being handled. retrunMessage and
 * showMessage share the session key "message": the first stores it and the second renders and then
 * deletes it.
 */
package com.action.base;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

public class BaseAction extends ActionSupport {
	/**
	 * page and rows are plain paging values filled through their setters, and nothing here checks
	 * their range, so zero or negative values pass through unchanged.
	 */
	protected int page;
	protected String url;
	protected int rows;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getPage() {
		System.out.println("page:"+page);
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	/**
	 * Each navigation helper stores its argument in url, which getUrl exposes, and returns the
	 * result name bound to that kind of navigation.
	 */
	public String dispatcher(String view) {
		this.url = view;
		return "dispatchersuccess";
	}

	public String redirect(String action) {
		this.url = action;
		return "redirectsuccess";
	}

	public String redirectAction(String action) {
		this.url = action;
		return "redirectActionsuccess";
	}

	public String chain(String action) {
		this.url = action;
		return "chainsuccess";
	}

	public String httpheader(String view) {
		this.url = view;
		return "httpheadersuccess";
	}

	public String xslt() {
		return "xsltsuccess";
	}

	public String plainText() {
		return "plainTextsuccess";
	}

	public String stream() {
		return "streamsuccess";
	}

	/**
	 * input and error ignore their argument and leave url unchanged.
	 */
	public String input(String url) {
		return "input";
	}

	public String error(String url) {
		return "error";
	}

	/**
	 * 设置基本路径
	 */
	public void setBasePath() {
		String path = this.getHttpRequest().getContextPath();
		String basePath = getHttpRequest().getScheme() + "://"
				+ getHttpRequest().getServerName() + ":"
				+ getHttpRequest().getServerPort() + path + "/";
		getHttpRequest().setAttribute("basePath", basePath);
	}

	/**
	 * 只获取基本路径
	 * 
	 * @return
	 */
	public String getBasePath() {
		String path = getHttpRequest().getContextPath();
		return getHttpRequest().getScheme() + "://"
				+ getHttpRequest().getServerName() + ":"
				+ getHttpRequest().getServerPort() + path + "/";
	}

	/**
	 * 
	 * @param msg
	 * @param type
	 *            error:错误，show:正确
	 */
	public void retrunMessage(String msg, String type) {
		// A LinkedHashMap keeps message before type, and putting it under the same session key
		// replaces any earlier unread message.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("message", msg);
		map.put("type", type);
		getSessionMap().put("message", map);
	}

	public void retrunMessage(String msg) {
		this.retrunMessage(msg, "show");
	}

	/**
	 * 显示提示信息
	 * @return
	 */
	public String showMessage() {
		// The cast holds because LinkedHashMap, which retrunMessage stores, is a subclass of
		// HashMap.
		Map<String, String> map = (HashMap<String, String>) getSessionMap()
				.get("message");
		if (map != null) {
			String msg = map.get("message");
			StringBuffer sb = new StringBuffer("");
			sb.append("<div style='position: fixed;_position: absolute; z-index: 1600;top:50%;left:50%;margin-left:-200px; margin-top:-140px;display:;width:400px;border:2px solid #ccc;background-color:#fff;padding-top:20px;padding-bottom:40px;text-align:center;' id='message_tips'>");
			sb.append("<div><div style='margin-top:20px;margin-left:20px;float:left;'>");
			// Only the exact type "error" shows the error badge; retrunMessage("Saved") stores
			// "show" and gets the tick badge.
			if (map.get("type").equals("error")) {
				sb.append("<img src='views/images/Badge_error.gif'>");
			} else {
				sb.append("<img src='views/images/Badge_tick.gif'>");
			}
			sb.append("</div>");
			sb.append("<div style='margin-top:20px;margin-left:10px;float:left;font-size:18px;width: 310px;font-weight:bold;word-wrap: break-word; word-break: break-all;'>"
					+ msg + "</div>");
			sb.append("</div>");
			sb.append("</div><script>setTimeout(\"document.getElementById('message_tips').style.display = 'none';\",2000);</script>");
			// Removing the entry makes the message appear only once; a later call returns an empty
			// string until a new message is stored.
			getSessionMap().remove("message");
			return sb.toString();
		}
		return "";
	}

	/**
	 * 得到contextMap
	 * 
	 * @return
	 */
	public Map<String, Object> getContextMap() {
		return ActionContext.getContext().getContextMap();
	}

	/**
	 * 得到sessionMap
	 * 
	 * @return
	 */
	public Map<String, Object> getSessionMap() {
		return ActionContext.getContext().getSession();
	}

	/**
	 * 得到requestMap
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> getRequestMap() {
		// The request and response maps are looked up by key and cast because ActionContext has no
		// typed getter for them here.
		return (Map<String, Object>) ActionContext.getContext().get("request");
	}

	/**
	 * 得到responseMap
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> getResponseMap() {
		return (Map<String, Object>) ActionContext.getContext()
				.get("response");
	}

	/**
	 * 得到applicationMap
	 * 
	 * @return
	 */
	public Map<String, Object> getApplicationMap() {
		return ActionContext.getContext().getApplication();
	}

	/**
	 * 得到HttpServletRequest
	 */
	public HttpServletRequest getHttpRequest() {
		return ServletActionContext.getRequest();
	}

	/**
	 * 得到HttpServletResponse
	 */
	public HttpServletResponse getHttpResponse() {
		return ServletActionContext.getResponse();
	}

	/**
	 * 得到HttpSession
	 */
	public HttpSession getHttpSession() {
		// The no-argument getSession creates a session when none exists.
		return this.getHttpRequest().getSession();
	}

	/**
	 * 得到ServletContext
	 */
	public ServletContext getServletContext() {
		return ServletActionContext.getServletContext();
	}

	/**
	 * 得到请求的String 参数
	 */
	public String getStringParameter(String parameter) {
		return getHttpRequest().getParameter(parameter);
	}

	/**
	 * 得到请求的Integer 参数
	 */
	public Integer getIntegerParameter(String parameter) {
		// A missing parameter gives null, and parseInt throws NumberFormatException for null or
		// non-numeric text, so "12" returns 12 but "" throws.
		return Integer.parseInt(getStringParameter(parameter));
	}

	/**
	 * 得到请求的Long 参数
	 */
	public Long getLongParameter(String parameter) {
		return Long.parseLong(getStringParameter(parameter));
	}

	/**
	 * 得到ActionContext
	 * 
	 * @return
	 */
	public ActionContext getActionContext() {
		return ActionContext.getContext();
	}

	/**
	 * 按 yyyy-MM-dd 解析日期，无法解析时返回 null
	 */
	public Date getDateParameter(String parameter) {
		// A new formatter is built on each call because SimpleDateFormat keeps mutable state, and
		// it parses the passed text itself, not a request parameter looked up by name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			if (parameter != null) {
				date = sdf.parse(parameter);
			}
		} catch (Exception e) {
			// Parse failures are only printed, so the caller gets null exactly as for null input.
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 得到请求的 参数
	 */
	public Map getParameterMap() {
		return ActionContext.getContext().getParameters();
	}
}
