/*
 * Carries the List<Int> generic type so fastjson can parse integer arrays.
 */
package com.jallador.laidianshop.ui.shop.event

import com.alibaba.fastjson.TypeReference

class IntegerListType : TypeReference<List<Int>>()
