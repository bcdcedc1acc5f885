/*
 * The main module's STRouter implementation; it adds no members, as STRouter declares none.
 */
package com.zalvidor.main.acivity;

import com.zalvidor.commonlib.serice.STRouter;

public class STRouterImpl implements STRouter {
}
