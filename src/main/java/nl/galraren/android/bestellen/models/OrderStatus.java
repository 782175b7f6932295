package nl.galraren.android.bestellen.models;

import android.content.Context;

import androidx.core.content.ContextCompat;

import nl.galraren.android.bestellen.R;

/**
 * One step of the order-status list. index and totalAmountOfOrderStatuses decide whether the row
 * draws its connectors above and below.
 */
public class OrderStatus {
    private int index;
    private String name;
    private String description;
    private boolean checked;
    private boolean showDescription;
    private int totalAmountOfOrderStatuses;

    public OrderStatus(int index, String name, String description, boolean checked, boolean showDescription, int totalAmountOfOrderStatuses) {
        this.index = index;
        this.name = name;
        this.description = description;
        this.checked = checked;
        this.showDescription = showDescription;
        this.totalAmountOfOrderStatuses = totalAmountOfOrderStatuses;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isShowDescription() {
        return showDescription;
    }

    public void setShowDescription(boolean showDescription) {
        this.showDescription = showDescription;
    }

    public int getTotalAmountOfOrderStatuses() {
        return totalAmountOfOrderStatuses;
    }

    /**
     * The description of a reached step (the cancel or courier link) is shown in the accent colour,
     * any other in the normal text colour.
     */
    public int getDescriptionColor(Context context) {
        return ContextCompat.getColor(context, checked ? R.color.accent : R.color.content_text_color);
    }
}
