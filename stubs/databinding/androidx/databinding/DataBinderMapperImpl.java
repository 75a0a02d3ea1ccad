// Stand-in for the androidx data-binding runtime (not served): the app-level mapper that the build
// would generate. It takes the app module's mapper (which lists the library modules' mappers) and,
// for builds without the app module, the library modules' mappers directly; absent ones are skipped.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper("com.melberix.lunar.DataBinderMapperImpl");
        addMapper("cn.melberix.cupermissions.DataBinderMapperImpl");
        addMapper("com.melberix.creativecenter.DataBinderMapperImpl");
        addMapper("com.melberix.toolssdk.DataBinderMapperImpl");
    }
}
