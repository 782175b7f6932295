/*
 * Typed access to the app's private preference store named Prefs. Each reader method hands back a
 * field bound to one key with its default. edit() returns a PrefsEditor_ over the same store,
 * whose methods return writer fields for the same keys. The reader and writer for a setting must
 * use identical key text, or values written through the editor will not be seen by the reader.
 */
package nl.galraren.android.bestellen.data;

public final class Prefs_
    extends org.androidannotations.api.sharedpreferences.SharedPreferencesHelper
{


    /**
     * Any number of instances share the same stored values, because the store is always opened by
     * the fixed name Prefs in private mode.
     */
    public Prefs_(android.content.Context context) {
        super(context.getSharedPreferences("Prefs", android.content.Context.MODE_PRIVATE));
    }

    /**
     * A new editor is made on each call, and changes go through its fields, not through this
     * reader.
     */
    public Prefs_.PrefsEditor_ edit() {
        return new Prefs_.PrefsEditor_(getSharedPreferences());
    }

    /**
     * One string holds the whole list; how entries are joined is decided by the code that writes
     * it.
     */
    public org.androidannotations.api.sharedpreferences.StringPrefField storeHasAcceptedAlcoholCheck() {
        return stringField("storeHasAcceptedAlcoholCheck", "");
    }

    /**
     * Absent boolean keys read as false here and in the next flag.
     */
    public org.androidannotations.api.sharedpreferences.BooleanPrefField isUsingIdeal() {
        return booleanField("isUsingIdeal", false);
    }

    public org.androidannotations.api.sharedpreferences.BooleanPrefField isOver18YearsOldChecked() {
        return booleanField("isOver18YearsOldChecked", false);
    }

    /**
     * Time values and IDs here and below default to 0 when never written.
     */
    public org.androidannotations.api.sharedpreferences.LongPrefField introUpdatedAt() {
        return longField("introUpdatedAt", 0);
    }

    public org.androidannotations.api.sharedpreferences.LongPrefField lastSeenFlashMessageID() {
        return longField("lastSeenFlashMessageID", 0);
    }

    /**
     * Seen IDs are kept as a single string, next to the single last-seen ID above.
     */
    public org.androidannotations.api.sharedpreferences.StringPrefField seenFlashMessageIds() {
        return stringField("seenFlashMessageIds", "");
    }

    public org.androidannotations.api.sharedpreferences.LongPrefField estimatedDelivery() {
        return longField("estimatedDelivery", 0);
    }

    public org.androidannotations.api.sharedpreferences.LongPrefField userAreaId() {
        return longField("userAreaId", 0);
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField userBirthday() {
        return stringField("userBirthday", "");
    }

    /**
     * One flag per registration step, each read as false until set.
     */
    public org.androidannotations.api.sharedpreferences.BooleanPrefField trackedRegisterStep1() {
        return booleanField("trackedRegisterStep1", false);
    }

    public org.androidannotations.api.sharedpreferences.BooleanPrefField trackedRegisterStep2() {
        return booleanField("trackedRegisterStep2", false);
    }

    public org.androidannotations.api.sharedpreferences.BooleanPrefField trackedRegisterStep3() {
        return booleanField("trackedRegisterStep3", false);
    }

    /**
     * The only setting that defaults to true, so a fresh install reads as a first run until
     * something writes false.
     */
    public org.androidannotations.api.sharedpreferences.BooleanPrefField appOnFirstRun() {
        return booleanField("appOnFirstRun", true);
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField userReferralDiscount() {
        return stringField("userReferralDiscount", "");
    }

    /**
     * Writer half: each method returns a field editor typed with PrefsEditor_, so setting a value
     * hands back this editor and calls can be chained.
     */
    public static final class PrefsEditor_
        extends org.androidannotations.api.sharedpreferences.EditorHelper<Prefs_.PrefsEditor_>
    {


        /**
         * Package-private; obtain editors through Prefs_.edit() so that they share the reader's
         * store.
         */
        PrefsEditor_(android.content.SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * The key text must match the reader's storeHasAcceptedAlcoholCheck key exactly.
         */
        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<Prefs_.PrefsEditor_> storeHasAcceptedAlcoholCheck() {
            return stringField("storeHasAcceptedAlcoholCheck");
        }

        public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<Prefs_.PrefsEditor_> isUsingIdeal() {
            return booleanField("isUsingIdeal");
        }

        public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<Prefs_.PrefsEditor_> isOver18YearsOldChecked() {
            return booleanField("isOver18YearsOldChecked");
        }

        public org.androidannotations.api.sharedpreferences.LongPrefEditorField<Prefs_.PrefsEditor_> introUpdatedAt() {
            return longField("introUpdatedAt");
        }

        public org.androidannotations.api.sharedpreferences.LongPrefEditorField<Prefs_.PrefsEditor_> lastSeenFlashMessageID() {
            return longField("lastSeenFlashMessageID");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<Prefs_.PrefsEditor_> seenFlashMessageIds() {
            return stringField("seenFlashMessageIds");
        }

        public org.androidannotations.api.sharedpreferences.LongPrefEditorField<Prefs_.PrefsEditor_> estimatedDelivery() {
            return longField("estimatedDelivery");
        }

        public org.androidannotations.api.sharedpreferences.LongPrefEditorField<Prefs_.PrefsEditor_> userAreaId() {
            return longField("userAreaId");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<Prefs_.PrefsEditor_> userBirthday() {
            return stringField("userBirthday");
        }

        public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<Prefs_.PrefsEditor_> trackedRegisterStep1() {
            return booleanField("trackedRegisterStep1");
        }

        public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<Prefs_.PrefsEditor_> trackedRegisterStep2() {
            return booleanField("trackedRegisterStep2");
        }

        public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<Prefs_.PrefsEditor_> trackedRegisterStep3() {
            return booleanField("trackedRegisterStep3");
        }

        /**
         * Writing false here is what ends the first-run default of true.
         */
        public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<Prefs_.PrefsEditor_> appOnFirstRun() {
            return booleanField("appOnFirstRun");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<Prefs_.PrefsEditor_> userReferralDiscount() {
            return stringField("userReferralDiscount");
        }

    }

}
