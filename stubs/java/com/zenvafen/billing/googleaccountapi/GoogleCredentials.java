/*
 * Stand-in for the maker's Google account credentials (the service account through which
 * BillingApiClient reaches Google's subscription API). No credentials are kept or made here.
 */
package com.zenvafen.billing.googleaccountapi;

public class GoogleCredentials {
}
