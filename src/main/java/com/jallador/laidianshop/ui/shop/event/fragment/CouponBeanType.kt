/*
 * Carries CouponBean's generic type so fastjson can parse JSON into it.
 */
package com.jallador.laidianshop.ui.shop.event.fragment

import com.alibaba.fastjson.TypeReference

import module.bean.CouponBean

class CouponBeanType : TypeReference<CouponBean>()
