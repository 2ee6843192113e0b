package androidx.databinding;

import com.fenvozo.otp.google.binding.AppDataBinderMapper;

/**
 * What the data binding compiler generates: DataBindingUtil loads this class, and it hands the
 * lookups to the app's mapper (and, through its dependencies, to the base adapters' mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private, so only code in the androidx.databinding package can construct it directly.
   */
  DataBinderMapperImpl() {
    addMapper(new AppDataBinderMapper());
  }
}
