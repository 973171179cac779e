/*
 * STAND-IN, not part of the library: a plain replacement for the Suprema reader's native library
 * UFScanner, exporting only the functions that pe.gob.zalteto.biometric.jar.UFScannerClass maps.
 * It simulates the reader from the environment variable LECTOR_HUELLA, read at each call: unset,
 * no scanner is attached; set to a path, one scanner is attached and the binary PGM (P5, 8-bit
 * grey) at that path is the finger on the sensor, with no finger while no file is there.
 */
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define UFS_OK 0
#define UFS_ERROR -1
#define UFS_ERR_NOT_INITIALIZED -2
#define UFS_ERR_NO_SCANNER -3
#define UFS_ERR_CAPTURING -4
#define UFS_ERR_CAPTURE_FAILED -212

#define MAX_PARAMS 32
#define RESOLUTION 500
#define SCANNER_TYPE 1

typedef int (*UFS_CAPTURE_PROC)(void *hScanner, int bFingerOn, unsigned char *pImage, int nWidth,
		int nHeight, int nResolution, void *pParam);

static struct {
	int initiated;
	int paramIds[MAX_PARAMS];
	int paramValues[MAX_PARAMS];
	int params;
	unsigned char *image;
	int width;
	int height;
	pthread_mutex_t lock;
	pthread_t thread;
	volatile int capturing;
	UFS_CAPTURE_PROC captureProc;
	void *captureParam;
} scanner = { .lock = PTHREAD_MUTEX_INITIALIZER };

int UFS_AbortCapturing(void *hScanner);

static const char *path(void) {
	const char *p = getenv("LECTOR_HUELLA");
	return p && *p ? p : NULL;
}

/* Reads the finger into the last frame; UFS_ERR_CAPTURE_FAILED while there is none. */
static int readFinger(void) {
	FILE *f = path() ? fopen(path(), "rb") : NULL;
	int width, height, maxval, result = UFS_ERR_CAPTURE_FAILED;
	if (!f)
		return result;
	if (fscanf(f, "P5 %d %d %d", &width, &height, &maxval) == 3 && maxval < 256 && fgetc(f) != EOF) {
		unsigned char *image = malloc((size_t) width * height);
		if (image && fread(image, 1, (size_t) width * height, f) == (size_t) width * height) {
			pthread_mutex_lock(&scanner.lock);
			free(scanner.image);
			scanner.image = image;
			scanner.width = width;
			scanner.height = height;
			pthread_mutex_unlock(&scanner.lock);
			result = UFS_OK;
		} else
			free(image);
	}
	fclose(f);
	return result;
}

static int checkScanner(void *hScanner) {
	if (!scanner.initiated)
		return UFS_ERR_NOT_INITIALIZED;
	return hScanner == &scanner && path() ? UFS_OK : UFS_ERR_NO_SCANNER;
}

int UFS_Init(void) {
	scanner.initiated = 1;
	return UFS_OK;
}

int UFS_Uninit(void) {
	if (!scanner.initiated)
		return UFS_ERR_NOT_INITIALIZED;
	UFS_AbortCapturing(&scanner);
	scanner.initiated = 0;
	return UFS_OK;
}

int UFS_SetScannerCallback(void *scannerProc, void *pParam) {
	/* No scanner is plugged in or out while the library runs: the callback is never called. */
	return scanner.initiated ? UFS_OK : UFS_ERR_NOT_INITIALIZED;
}

int UFS_GetScannerNumber(int *pnScannerNumber) {
	if (!scanner.initiated)
		return UFS_ERR_NOT_INITIALIZED;
	*pnScannerNumber = path() ? 1 : 0;
	return UFS_OK;
}

int UFS_GetScannerHandle(int nScannerIndex, void **phScanner) {
	int result = checkScanner(&scanner);
	if (result == UFS_OK && nScannerIndex != 0)
		result = UFS_ERR_NO_SCANNER;
	*phScanner = result == UFS_OK ? &scanner : NULL;
	return result;
}

int UFS_SetParameter(void *hScanner, int nParam, int *pValue) {
	int i, result = checkScanner(hScanner);
	if (result != UFS_OK)
		return result;
	for (i = 0; i < scanner.params && scanner.paramIds[i] != nParam; i++)
		;
	if (i == MAX_PARAMS)
		return UFS_ERROR;
	if (i == scanner.params)
		scanner.paramIds[scanner.params++] = nParam;
	scanner.paramValues[i] = *pValue;
	return UFS_OK;
}

/* A parameter never set reads 0. */
int UFS_GetParameter(void *hScanner, int nParam, int *pValue) {
	int i, result = checkScanner(hScanner);
	if (result != UFS_OK)
		return result;
	*pValue = 0;
	for (i = 0; i < scanner.params; i++)
		if (scanner.paramIds[i] == nParam)
			*pValue = scanner.paramValues[i];
	return UFS_OK;
}

int UFS_CaptureSingleImage(void *hScanner) {
	int result = checkScanner(hScanner);
	if (result == UFS_OK && scanner.capturing)
		result = UFS_ERR_CAPTURING;
	return result == UFS_OK ? readFinger() : result;
}

/* Calls the capture callback with each frame, every 100 ms, until UFS_AbortCapturing. */
static void *capture(void *unused) {
	while (scanner.capturing) {
		if (readFinger() == UFS_OK)
			scanner.captureProc(&scanner, 1, scanner.image, scanner.width, scanner.height, RESOLUTION,
					scanner.captureParam);
		usleep(100000);
	}
	return NULL;
}

int UFS_StartCapturing(void *hScanner, UFS_CAPTURE_PROC captureProc, void *pParam) {
	int result = checkScanner(hScanner);
	if (result == UFS_OK && scanner.capturing)
		result = UFS_ERR_CAPTURING;
	if (result != UFS_OK)
		return result;
	scanner.captureProc = captureProc;
	scanner.captureParam = pParam;
	scanner.capturing = 1;
	if (pthread_create(&scanner.thread, NULL, capture, NULL) != 0) {
		scanner.capturing = 0;
		return UFS_ERROR;
	}
	return UFS_OK;
}

int UFS_AbortCapturing(void *hScanner) {
	int result = checkScanner(hScanner);
	if (result != UFS_OK || !scanner.capturing)
		return result;
	scanner.capturing = 0;
	if (!pthread_equal(pthread_self(), scanner.thread))
		pthread_join(scanner.thread, NULL);
	else
		pthread_detach(scanner.thread);
	return UFS_OK;
}

int UFS_GetCaptureImageBufferInfo(void *hScanner, int *pnWidth, int *pnHeight, int *pnResolution) {
	int result = checkScanner(hScanner);
	if (result != UFS_OK)
		return result;
	if (!scanner.image)
		return UFS_ERR_CAPTURE_FAILED;
	*pnWidth = scanner.width;
	*pnHeight = scanner.height;
	*pnResolution = RESOLUTION;
	return UFS_OK;
}

int UFS_GetCaptureImageBuffer(void *hScanner, unsigned char *pImageData) {
	int result = checkScanner(hScanner);
	if (result != UFS_OK)
		return result;
	if (!scanner.image)
		return UFS_ERR_CAPTURE_FAILED;
	pthread_mutex_lock(&scanner.lock);
	memcpy(pImageData, scanner.image, (size_t) scanner.width * scanner.height);
	pthread_mutex_unlock(&scanner.lock);
	return UFS_OK;
}

int UFS_GetScannerType(void *hScanner, int *pnScannerType) {
	int result = checkScanner(hScanner);
	if (result == UFS_OK)
		*pnScannerType = SCANNER_TYPE;
	return result;
}

/* The ID is worked out from the path of the reader's PGM. */
int UFS_GetScannerID(void *hScanner, char *szScannerID) {
	unsigned int hash = 2166136261u;
	const char *p;
	int result = checkScanner(hScanner);
	if (result != UFS_OK)
		return result;
	for (p = path(); *p; p++)
		hash = (hash ^ (unsigned char) *p) * 16777619u;
	sprintf(szScannerID, "UFS%08X", hash);
	return UFS_OK;
}

int UFS_GetErrorString(int nErrorCode, char *szErrorString) {
	const char *text;
	switch (nErrorCode) {
	case UFS_OK: text = "Correcto"; break;
	case UFS_ERR_NOT_INITIALIZED: text = "Libreria no inicializada"; break;
	case UFS_ERR_NO_SCANNER: text = "Lector no conectado"; break;
	case UFS_ERR_CAPTURING: text = "Captura en curso"; break;
	case UFS_ERR_CAPTURE_FAILED: text = "Captura fallida: no hay dedo en el lector"; break;
	default: text = "Error del lector"; break;
	}
	strcpy(szErrorString, text);
	return UFS_OK;
}
