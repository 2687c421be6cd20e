package androidx.databinding;

/**
 * The mapper DataBindingUtil looks up; the data-binding compiler generates it per app (as DataBindingComponent).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Adds the mapper of this app's package so its layouts get their bindings.
        addMapper(new com.evdenor.xnapp.xnappselfie.DataBinderMapperImpl());
    }
}
