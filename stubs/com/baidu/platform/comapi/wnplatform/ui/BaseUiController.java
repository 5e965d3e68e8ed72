// Stand-in for the Baidu walking navigation SDK (com.baidu.platform.comapi.wnplatform, not served):
// the base of the navigation screen controllers.
package com.baidu.platform.comapi.wnplatform.ui;

public abstract class BaseUiController {
}
