package com.telvilia.smartre.bean;

import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.bean.result.comon.PageData;

/**
 * 版本功能介绍列表（version/v1/findAllVersion），每一行是一个版本
 */
public class FindAllRespBean extends CommonResult<PageData<VersionUpdateBean.DataBean>> {
}
