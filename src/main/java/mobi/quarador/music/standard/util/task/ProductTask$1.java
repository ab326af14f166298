/*
 * Parses the in-app product list response for ProductTask, adding a PurchaseBean to the task's
 * products for each usable entry and setting success[0] once the whole array has parsed.
 */
package mobi.quarador.music.standard.util.task;

import android.text.TextUtils;
import android.util.Log;

import mobi.quarador.music.standard.model.PurchaseBean;
import mobi.quarador.music.standard.util.ContentCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ProductTask$1 implements ContentCallback {
	final ProductTask task;
	final boolean[] success;

	ProductTask$1(ProductTask productTask, final boolean[] success) {
		task = productTask;
		this.success = success;
	}

	@Override
	public final void onResult(String response) {
		// Empty text, or text not wrapped in [ and ], returns early and leaves success[0] false.
		if (TextUtils.isEmpty(response)) {
			return;
		}
		response = response.trim();
		if (!response.startsWith("[")) {
			return;
		}
		if (!response.endsWith("]")) {
			return;
		}
		try {
			String productName = null;
			String price = null;
			int productHeart = 0;
			String wording;
			JSONArray jsonArray = new JSONArray(response);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				wording = jsonObject.isNull("product_wording") ? "" : jsonObject.getString("product_wording");
				// The price always gets a "USD $" prefix, so a missing price yields "USD $0".
				price = "USD $" + (jsonObject.isNull("price") ? "0" : jsonObject.getString("price"));
				productName = jsonObject.isNull("product_name") ? "" : jsonObject.getString("product_name");
				productHeart = jsonObject.isNull("product_heart") ? 0 : jsonObject.getInt("product_heart");
				// Entries with an empty name or a heart count of zero or less are skipped without
				// failing the parse.
				if (!(TextUtils.isEmpty(productName) || productHeart <= 0)) {
					task.products.add(new PurchaseBean(wording, price, productName, productHeart));
				}
			}
			// Reached only when every entry parsed; a JSONException leaves products partly filled
			// and success[0] false.
			success[0] = true;
		} catch (JSONException e) {
			Log.e("GetProductTask", "JSONException:" + e);
		}
	}
}
