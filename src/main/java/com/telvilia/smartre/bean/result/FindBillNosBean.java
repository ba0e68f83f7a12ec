package com.telvilia.smartre.bean.result;

import com.telvilia.smartre.bean.result.comon.CommonResult;
import java.util.List;

/**
 * 预缴费生成的账单号列表 {code, data: [billNo]}
 */
public class FindBillNosBean extends CommonResult<List<String>> {
}
