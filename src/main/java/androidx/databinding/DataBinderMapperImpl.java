package androidx.databinding;

/** The merged mapper that DataBindingUtil instantiates; normally generated in the app module. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new nl.galraren.android.bestellen.DataBinderMapperImpl());
    }
}
