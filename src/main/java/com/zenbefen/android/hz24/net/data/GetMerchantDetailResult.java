/*
 * Wraps one MerchantBargainVo from a merchant detail response; it reads as null until set.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.MerchantBargainVo;

public class GetMerchantDetailResult extends BaseResult{

	private MerchantBargainVo merchant;

	public MerchantBargainVo getMerchant() {
		return merchant;
	}

	public void setMerchant(MerchantBargainVo merchant) {
		this.merchant = merchant;
	}
	
}
