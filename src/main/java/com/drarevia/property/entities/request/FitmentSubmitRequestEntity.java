package com.drarevia.property.entities.request;

/**
 * 装修报装
 */
public class FitmentSubmitRequestEntity {
}
