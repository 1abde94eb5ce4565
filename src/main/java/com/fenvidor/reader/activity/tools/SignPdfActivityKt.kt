/*
 * Declares a top-level nullable callback, compiled into class SignPdfActivityKt.
 */
@file:JvmName("SignPdfActivityKt")

package com.fenvidor.reader.activity.tools

var onSignatureComplete: (() -> Unit)? = null
