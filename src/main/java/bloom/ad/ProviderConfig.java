/*
 * Holds the FileProvider authority, which is the package name plus ".bn.fileprovider".
 * AppUtils.appContext must be set before this field is first read.
 */
package bloom.ad;

import app.util.AppUtils;

/**
 * 说明：Provider配置
 */
public interface ProviderConfig {

    String fileProviderAuthority = AppUtils.appContext.getPackageName() + ".bn.fileprovider";

}
