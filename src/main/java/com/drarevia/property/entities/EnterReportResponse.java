package com.drarevia.property.entities;

/**
 * 共享车位：提交入场报告、导出入场报告、导出核实信息的返回（调用方不读取字段）
 */
public class EnterReportResponse {
}
