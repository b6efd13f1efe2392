package com.fendaria.cgm.appcompatability.webservice;

import retrofit.http.GET;

/*
 * Interface that Retrofit implements for the website's FAQ list.
 */
interface FendariaWebsiteApi
{
	/**
	 * Path with a fixed category number. The return type is the response converted by Retrofit.
	 */
	@GET("/mobile/faq_category/391")
	FendariaWebsite readFaqList();
}
