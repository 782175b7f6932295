/*
 * Callback for the three outcomes of a social login: a token, an error message, or a cancel.
 */
package nl.galraren.android.bestellen.activities.auth.provider;

public interface OnSocialLoginListener<T> {
  public void onSuccess(T token);
  public void onError(String errorMessage);
  public void onCancel();
}
