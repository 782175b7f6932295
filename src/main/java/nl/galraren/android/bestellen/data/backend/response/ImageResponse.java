/*
 * Holds one image URL string field.
 */
package nl.galraren.android.bestellen.data.backend.response;

public class ImageResponse {

    public String imageUrl;

}
