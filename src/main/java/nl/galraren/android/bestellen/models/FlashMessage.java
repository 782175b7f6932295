/*
 * Serializable message with an id, title, description, image reference and button label.
 */
package nl.galraren.android.bestellen.models;

import java.io.Serializable;

public class FlashMessage implements Serializable {
    public long id;
    public String title;
    public String description;
    public String image;
    public String buttonText;
}
