/*
 * Holds an area's id, name and a two-dimensional array of Double values.
 */
package nl.galraren.android.bestellen.data.backend.response;

public class AreaResponse {

    public long id;
    public String name;
    public Double[][] area;

}
