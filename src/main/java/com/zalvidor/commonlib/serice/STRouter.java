package com.zalvidor.commonlib.serice;

// 应用路由，由主工程实现
public interface STRouter {
}
