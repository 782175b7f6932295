package nl.galraren.android.bestellen.models;

/**
 * Banner image: its url and width/height ratio (JSON url, aspect_ratio).
 */
public class Image {
    public String url;
    public float aspectRatio;
}
