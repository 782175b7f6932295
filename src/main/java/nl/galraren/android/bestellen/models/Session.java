package nl.galraren.android.bestellen.models;

//FIXME: Do we really need a class for this?
public class Session {
    /**
     * Only holds the token string; nothing here checks or expires it.
     */
    public String token;
}
