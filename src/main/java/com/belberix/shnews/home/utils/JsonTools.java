/*
 * Each converter parses the whole response string into a JSONObject and reads the array or object
 * under a key, copying fields with opt* calls, so absent fields become empty strings, 0 or the
 * given default. A malformed document, a missing or wrong-typed key, or a non-object row throws
 * JSONException. The exception is printed and the empty or partly filled result is returned. News
 * lists, search results and article details all go through convert2NewsTitle, and link and grid
 * navigators through convert2Navigator, so each kind is filled the same way.
 */
package com.belberix.shnews.home.utils;

import com.belberix.shnews.home.bean.AppSetting;
import com.belberix.shnews.home.bean.Comment;
import com.belberix.shnews.home.bean.Image;
import com.belberix.shnews.home.bean.Navigator;
import com.belberix.shnews.home.bean.NewsContent;
import com.belberix.shnews.home.bean.NewsTitle;
import com.belberix.shnews.self.bean.MyTalk;
import com.belberix.shnews.self.bean.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器返回的JSON。列表在 key(一般是"Rows")下，单个对象在"target"下；
 * 解析失败时返回空列表、空字符串或null。
 */
public class JsonTools {

	/**
	 * 新闻列表
	 */
	public static List<NewsTitle> convert2ListNewsTitle(String key, String jsonString) {
		// Created before the try, so a failure still returns a list, possibly holding the rows
		// read before the bad one.
		List<NewsTitle> list = new ArrayList<NewsTitle>();
		try {
			JSONArray rows = new JSONObject(jsonString).getJSONArray(key);
			for (int i = 0; i < rows.length(); i++) {
				NewsTitle n = new NewsTitle();
				// getJSONObject throws on a row that is not an object, which ends the loop with
				// the rows parsed so far.
				convert2NewsTitle(n, rows.getJSONObject(i));
				list.add(n);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Writes into the bean it is given, so convert2mynews can fill a NewsContent with the same
	 * fields.
	 */
	private static void convert2NewsTitle(NewsTitle n, JSONObject o) {
		n.setNewsID(o.optString("NewsID"));
		n.setNewsTitle(o.optString("NewsTitle"));
		n.setResume(o.optString("Resume"));
		n.setContent(o.optString("Content"));
		n.setCreatedtime(o.optString("Createdtime"));
		n.setMainPic(o.optString("MainPic"));
		n.setBasePath(o.optString("BasePath"));
		// optInt accepts a number or a numeric string and gives 0 for anything else.
		n.setImageNum(o.optInt("ImageNum"));
		// optJSONArray gives null for a missing or non-array Imagelist, which convert2ListImage
		// turns into an empty list.
		n.setImagelist(convert2ListImage(o.optJSONArray("Imagelist")));
		n.setIsfocus(o.optInt("Isfocus"));
		n.setCommentNum(o.optInt("CommentNum"));
		n.setVisitNum(o.optInt("VisitNum"));
	}

	/**
	 * 搜索结果列表，与新闻列表同样的行
	 */
	public static List<NewsTitle> convert3ListNewsTitle(String key, String jsonString) {
		// Delegates entirely, so search rows and list rows stay identical.
		return convert2ListNewsTitle(key, jsonString);
	}

	private static List<Image> convert2ListImage(JSONArray array) {
		List<Image> images = new ArrayList<Image>();
		// The null check in the loop condition lets an absent array produce zero images.
		for (int i = 0; array != null && i < array.length(); i++) {
			Image image = new Image();
			image.setImageName(array.optJSONObject(i).optString("ImageName"));
			images.add(image);
		}
		return images;
	}

	/**
	 * 取出一个字段的值，如"code"、"Total"、"msg"
	 */
	public static String convert2Message(String key, String jsonString) {
		try {
			// getString turns a number into its text, so a code of 200 comes back as "200"; a
			// missing key throws and the method returns "".
			return new JSONObject(jsonString).getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 系统设置
	 */
	public static AppSetting convert2AppSetting(String jsonString) {
		// This default-built setting is returned when target is missing or the text cannot be
		// parsed.
		AppSetting setting = new AppSetting();
		try {
			JSONObject o = new JSONObject(jsonString).getJSONObject("target");
			setting = new AppSetting(o.optString("Name"), o.optString("About"),
					o.optString("BigIcon"), o.optString("SmallIcon"),
					o.optString("FirstImage"), o.optString("BackgroundImage"),
					o.optString("NavigationTemplate"), o.optString("CategoryTemplate"),
					o.optString("Skin"), o.optString("MapAddress"), o.optString("Version"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return setting;
	}

	/**
	 * 导航列表
	 */
	public static List<Navigator> convert2ListNavigatorList(String key, String jsonString) {
		List<Navigator> list = new ArrayList<Navigator>();
		try {
			// A missing key or a non-object row ends parsing as in convert2ListNewsTitle, keeping
			// the navigators read before it.
			JSONArray rows = new JSONObject(jsonString).getJSONArray(key);
			for (int i = 0; i < rows.length(); i++) {
				list.add(convert2Navigator(rows.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 全局链接：没有target时返回null
	 */
	public static Navigator convertlinkListNavigatorList(String jsonString) {
		try {
			// optJSONObject gives null instead of throwing when target is absent or not an object,
			// so only text that cannot be parsed reaches the catch.
			JSONObject o = new JSONObject(jsonString).optJSONObject("target");
			if (o != null) {
				return convert2Navigator(o);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static Navigator convert2Navigator(JSONObject o) {
		// All six fields are copied as text, so Ntype, which tells what Content holds, is compared
		// as a string.
		Navigator n = new Navigator();
		n.setId(o.optString("Id"));
		n.setName(o.optString("Name"));
		n.setPicture(o.optString("Picture"));
		n.setNtype(o.optString("Ntype"));
		n.setStyle(o.optString("Style"));
		n.setContent(o.optString("Content"));
		return n;
	}

	/**
	 * 登录用户
	 */
	public static User convert2user(String key, String jsonString) {
		// Created up front, so a failure returns this fresh User with none of the four fields
		// taken from the response.
		User user = new User();
		try {
			JSONObject o = new JSONObject(jsonString).getJSONObject(key);
			user.setUserID(o.optString("UserID"));
			user.setUserName(o.optString("UserName"));
			user.setUserTel(o.optString("UserTel"));
			user.setUserImg(o.optString("UserImg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * 我的评论、我的赞
	 */
	public static List<MyTalk> convert2MyTalk(String key, String jsonString) {
		List<MyTalk> list = new ArrayList<MyTalk>();
		try {
			// Each row must be an object; its four fields default to empty strings.
			JSONArray rows = new JSONObject(jsonString).getJSONArray(key);
			for (int i = 0; i < rows.length(); i++) {
				JSONObject o = rows.getJSONObject(i);
				MyTalk talk = new MyTalk();
				talk.setNewsId(o.optString("NewsId"));
				talk.setNewsTitle(o.optString("NewsTitle"));
				talk.setCommentContent(o.optString("CommentContent"));
				talk.setCommentTime(o.optString("CommentTime"));
				list.add(talk);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 新闻详情，投稿后只带NewsID
	 */
	public static NewsContent convert2mynews(String key, String jsonString) {
		// When the key holds only NewsID, as after a submission, the other text fields come back
		// empty, the counts 0, the image list empty and the author "".
		NewsContent news = new NewsContent();
		try {
			JSONObject o = new JSONObject(jsonString).getJSONObject(key);
			convert2NewsTitle(news, o);
			news.setAuthor(o.optString("Author"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return news;
	}

	/**
	 * 评论列表
	 */
	public static List<Comment> convert2ListComment(String key, String jsonString) {
		List<Comment> list = new ArrayList<Comment>();
		try {
			JSONArray rows = new JSONObject(jsonString).getJSONArray(key);
			for (int i = 0; i < rows.length(); i++) {
				JSONObject o = rows.getJSONObject(i);
				Comment c = new Comment();
				c.setCommentID(o.optString("CommentID"));
				c.setNewsId(o.optString("NewsId"));
				c.setUserName(o.optString("UserName"));
				c.setHeaderImg(o.optString("HeaderImg"));
				c.setCommentContent(o.optString("CommentContent"));
				c.setCommentTime(o.optString("CommentTime"));
				// The counters and Ispraise default to "0" rather than "", so a missing value
				// still parses as a number.
				c.setPraiseNum(o.optString("PraiseNum", "0"));
				c.setVisitNum(o.optString("VisitNum", "0"));
				c.setCommentNum(o.optString("CommentNum", "0"));
				c.setIspraise(o.optString("Ispraise", "0"));
				list.add(c);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
