/*
 * Carries one success string field and an empty no-argument constructor.
 */
package nl.galraren.android.bestellen.data.backend.response;

public class DeleteDeliveryItemResponse {
    public String success;

    public DeleteDeliveryItemResponse() {

    }

}
