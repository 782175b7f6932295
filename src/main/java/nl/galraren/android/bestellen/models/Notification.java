/*
 * Push payload with title, body, ids, package amounts, and store and tringer names, as parsed from
 * the data of a Firebase message.
 */
package nl.galraren.android.bestellen.models;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;

import nl.galraren.android.bestellen.R;

public class Notification {
    public String title;

    public int package_id;
    public int tringer_id;

    @SerializedName("body")
    public String message;
    public String messageKey;

    public double p_cost;
    public double p_id;
    public double p_margin;
    public double p_reward;
    public double duration;
    public double reward;

    public String store_name;
    public String tringer_name;

    /**
     * Finds the R.string field whose name equals messageKey by reflection and returns its resource
     * id. Any failure, including a null or unknown key, returns notification_unknown.
     */
    public int getResId() {
        try {
            Field field = R.string.class.getDeclaredField(messageKey);
            return field.getInt(field);
        } catch (Exception e) {
            return R.string.notification_unknown;
        }
    }
}
