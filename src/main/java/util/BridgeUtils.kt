package util

import com.github.kittinunf.fuel.json.FuelJson

/**
 * JSON lookups for the Java handlers, where Android's JSONException is checked: the whole walk
 * happens here, and a missing key or index throws as org.json does.
 */
object BridgeUtils {

    /** The value of [key] in item [item] of the list [items] of entry [section] of data.menu. */
    @JvmStatic
    fun findJson(json: FuelJson, data: String, menu: String, section: Int, items: String, item: Int, key: String): Any =
        json.obj().getJSONObject(data).getJSONArray(menu).getJSONObject(section).getJSONArray(items).getJSONObject(item).get(key)
}
