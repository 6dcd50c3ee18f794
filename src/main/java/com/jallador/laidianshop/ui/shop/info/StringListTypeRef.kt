/*
 * Carries the List<String> generic type so fastjson can parse JSON string arrays.
 */
package com.jallador.laidianshop.ui.shop.info

import com.alibaba.fastjson.TypeReference

class StringListTypeRef : TypeReference<List<String>>()
