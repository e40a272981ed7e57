/*
 * Reads feed entries from a JSON array and builds the acknowledgement body for handled ones.
 * toJsonFeedAcknowledge adds each row's HANDLE to FeedAcknowledge.handles and serializes the
 * result with Gson.
 */
package br.com.raltetra.vtex.parsers;

import br.com.sankhya.jape.vo.DynamicVO;
import br.com.raltetra.vtex.models.Feed;
import br.com.raltetra.vtex.models.FeedAcknowledge;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;

public class ParseFeed {

	public static ArrayList<Feed> getFeed(String result) {

		Gson gson = new Gson();
		java.lang.reflect.Type TYPE = new TypeToken<ArrayList<Feed>>() {
		}.getType();

		ArrayList<Feed> feeds = gson.fromJson(result, TYPE);

		return feeds;
	}

	public static String toJsonFeedAcknowledge(Collection<DynamicVO> listFeedVO) {
		FeedAcknowledge feedAck = new FeedAcknowledge();

		for (DynamicVO feedVO : listFeedVO) {
			// The HANDLE value from asClob is turned into a String here; an empty collection adds
			// no handles.
			feedAck.handles.add(new String(feedVO.asClob("HANDLE")));
		}

		Gson gson = new Gson();
		return gson.toJson(feedAck, FeedAcknowledge.class);
	}
}
